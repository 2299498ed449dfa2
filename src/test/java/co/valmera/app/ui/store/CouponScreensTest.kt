/*
 * Tests the tutor coupon screens with user 101 signed in before each test. CouponDetails is driven
 * from its active switch through the limits to deletion. CreateCoupon's binding applies codes and
 * checks amounts against the backend, and its presenter's time checks are called directly with
 * Calendar values built around now. Changes are confirmed by reading the backend's "coupons"
 * array, since the screens update only after the requests return.
 */
package co.valmera.app.ui.store

import android.content.Intent
import backend.BackendStandIn
import co.lynde.yhklp.R
import co.valmera.app.ValmeraApplication
import co.valmera.app.ui.tutor.couponManagement.coupondetails.CouponDetails
import co.valmera.app.ui.tutor.couponManagement.createCoupon.CreateCoupon
import network.api.ApiSettings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testing.Screens.waitFor
import testing.StoreScreens
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class CouponScreensTest {

    private val app = RuntimeEnvironment.getApplication() as ValmeraApplication
    private val backend = BackendStandIn()

    @Before
    fun start() {
        ApiSettings.setBaseUrl(app, backend.start())
        StoreScreens.signIn(app, backend, 101, 1)
    }

    @After
    fun stop() = backend.shutdown()

    /**
     * Reads the store's current array on each call.
     */
    private fun coupons() = backend.store.getAsJsonArray("coupons")

    @Test
    fun aTutorSwitchesOffAndDeletesACoupon() {
        val intent = Intent(app, CouponDetails::class.java).putExtra(CouponDetails.PARAM_COUPON_CODE, "SAVE10")
        val controller = Robolectric.buildActivity(CouponDetails::class.java, intent).setup()
        val activity = controller.get()
        waitFor("the coupon") { activity.binding.tvCouponName.text.toString().ifEmpty { null } }
        assertEquals("Save 10%", activity.binding.tvCouponName.text.toString())
        assertTrue(activity.binding.cbActive.isChecked)

        activity.binding.cbActive.performClick()
        // Waits until the stored coupon reports isActive as false before checking that the switch
        // followed.
        waitFor("the switch") { coupons()[0].asJsonObject.get("isActive").asBoolean.takeIf { !it } }
        assertFalse(activity.binding.cbActive.isChecked)

        // This is the JSON object held in the store's array, so the wait below sees the new limits
        // only if the backend edits that object in place.
        val coupon = coupons()[0].asJsonObject
        assertEquals("100", activity.binding.etTotalLimit.text.toString())
        activity.binding.etMinimumCart.setText("250")
        activity.binding.etTotalLimit.setText("40")
        activity.binding.etUserLimit.setText("2")
        activity.binding.btnSaveLimits.performClick()
        // The three limits go as three requests, answered in any order.
        waitFor("the limits") {
            // All three values must match at once, and 250 is compared as a float.
            coupon.takeIf { it.get("userLimit").asInt == 2 && it.get("minimumCartValueAllowed").asFloat == 250f && it.get("totalLimit").asInt == 40 }
        }

        activity.binding.btnDelete.performClick()
        // Deleting the coupon is expected to close the screen and leave the array empty.
        waitFor("the deletion") { activity.isFinishing.takeIf { it } }
        assertEquals(0, coupons().size())
    }

    @Test
    fun aCouponIsAppliedOrRefusedAndItsDiscountChecked() {
        val activity = Robolectric.buildActivity(CreateCoupon::class.java).setup().get()
        val binding = activity.binding
        binding.etCouponCode.setText("SAVE10")
        binding.btnApply.performClick()
        waitFor("the coupon") { binding.tvCoupon.text.toString().ifEmpty { null } }
        assertEquals("Save 10%", binding.tvCoupon.text.toString())

        binding.etCouponCode.setText("NOPE")
        binding.btnApply.performClick()
        // Waits for any text other than the earlier "Save 10%", because the field is never empty
        // between the two answers.
        waitFor("the refusal") { binding.tvCoupon.text.toString().takeIf { it != "Save 10%" } }
        assertEquals("Coupon not found", binding.tvCoupon.text.toString())

        binding.etAmount.setText("150")
        binding.btnValidate.performClick()
        waitFor("the check") { binding.tvValidity.text.toString().ifEmpty { null } }
        // For SAVE10, an amount of 150 is expected to be refused here, and 20 to be accepted
        // below.
        assertEquals(app.getString(R.string.coupon_invalid), binding.tvValidity.text.toString())
        binding.etAmount.setText("20")
        binding.btnValidate.performClick()
        // Waits for the exact valid text, because tvValidity still holds the invalid message and a
        // non-empty check would pass at once.
        waitFor("the second check") { binding.tvValidity.text.toString().takeIf { it == app.getString(R.string.coupon_valid) } }
    }

    @Test
    fun couponTimesAreCheckedAgainstNowAndTheStart() {
        val presenter = Robolectric.buildActivity(CreateCoupon::class.java).setup().get().presenter
        val now = Calendar.getInstance()
        // Subtracting an hour also moves the date back when needed: at 00:30 the result is 23:30
        // on the day before, which is still in the past.
        val hourAgo = Calendar.getInstance().apply { add(Calendar.HOUR_OF_DAY, -1) }
        val tomorrow = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 1) }
        // The date an hour ago, at its own hour and minute, is in the past; tomorrow at the
        // current hour and minute is not.
        assertTrue(presenter.isTimeInPast(hourAgo, hourAgo.get(Calendar.HOUR_OF_DAY), hourAgo.get(Calendar.MINUTE)))
        assertFalse(presenter.isTimeInPast(tomorrow, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE)))

        val start = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 1) }
        val hour = start.get(Calendar.HOUR_OF_DAY)
        val minute = start.get(Calendar.MINUTE)
        // The start is one day ahead at its own hour and minute: now is at or before it, while two
        // days ahead is after it.
        assertTrue(presenter.isAtOrBeforeStart(Calendar.getInstance(), start, hour, minute))
        assertFalse(presenter.isAtOrBeforeStart(Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 2) }, start, hour, minute))
    }
}
