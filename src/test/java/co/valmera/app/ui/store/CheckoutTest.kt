/*
 * Runs store purchases for student 201 against a BackendStandIn, with
 * PaymentGatewayStandIn.gateway deciding whether a payment succeeds. buy and checkout take
 * CourseDetailActivity through coupon entry, the PaymentMethodBottomSheet, the card row and
 * StoreScreens.pay. The test then reads the status text and the backend's "orders" and "purchases"
 * arrays. Other tests switch to tutor 101 to change a course's instalment, tabs, permissions,
 * featured and published flags, or drive the overview and profile routes into a purchase.
 */
package co.valmera.app.ui.store

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.sheets.PaymentMethodBottomSheet
import backend.BackendStandIn
import co.lynde.yhklp.R
import co.valmera.app.ValmeraApplication
import co.valmera.app.ui.common.videostore.batchdetail.OnlineBatchDetailActivity
import co.valmera.app.ui.common.videostore.coursedetail.CourseDetailActivity
import gateway.PaymentGatewayStandIn
import network.api.ApiSettings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testing.PeopleScreens
import testing.Screens
import testing.Screens.waitFor
import testing.StoreScreens

@RunWith(RobolectricTestRunner::class)
class CheckoutTest {

    private val app = RuntimeEnvironment.getApplication() as ValmeraApplication
    private val backend = BackendStandIn()

    @Before
    fun start() {
        ApiSettings.setBaseUrl(app, backend.start())
        StoreScreens.signIn(app, backend, 201, 2)
    }

    @After
    fun stop() {
        // The gateway is shared static state; resetting it to UNPAID stops a test that set PAYING
        // from making the next test's payment succeed.
        PaymentGatewayStandIn.gateway = PaymentGatewayStandIn.UNPAID
        backend.shutdown()
    }

    /**
     * Reads the store's array on each call, so it reflects purchases made since the last read.
     */
    private fun purchases() = backend.store.getAsJsonArray("purchases")

    /** Buys course 41 with the card: payment methods, checkout cart, payment, confirmation. */
    private fun buy(): CourseDetailActivity {
        // Passes id 41 together with the name and a price of 1200 as extras.
        val intent = Intent(app, CourseDetailActivity::class.java)
            .putExtra(CourseDetailActivity.PARAM_COURSE_ID, 41)
            .putExtra(CourseDetailActivity.PARAM_COURSE_NAME, "Algebra video course")
            .putExtra(CourseDetailActivity.PARAM_PRICE, 1200L)
        return checkout(Robolectric.buildActivity(CourseDetailActivity::class.java, intent).setup().get())
    }

    private fun checkout(activity: CourseDetailActivity): CourseDetailActivity {
        // SAVE10 is typed before Buy, so the checkout starts with that coupon entered.
        activity.binding.etCouponCode.setText("SAVE10")
        activity.binding.btnBuy.performClick()
        // The sheet's view exists only once the fragment has been added and created, and the wait
        // returns that view.
        val sheet = waitFor("the payment methods") {
            activity.supportFragmentManager.fragments.firstOrNull { it is PaymentMethodBottomSheet }?.view
        }
        val methods = sheet.findViewById<RecyclerView>(R.id.recyclerView)
        // Position 1 of the payment methods is the row these helpers treat as the card.
        waitFor("the card row") { methods.findViewHolderForAdapterPosition(1) }.itemView.performClick()
        StoreScreens.pay(activity)
        return activity
    }

    @Test
    fun anUnpaidOrderIsNotPurchased() {
        val activity = buy()
        // With the gateway unpaid, the status reads payment_failed, and the order is still
        // recorded while no purchase is made.
        assertEquals(app.getString(R.string.payment_failed), activity.binding.tvStatus.text.toString())
        assertEquals(1, backend.store.getAsJsonArray("orders").size())
        assertEquals(0, purchases().size())
    }

    @Test
    fun aPaidOrderIsPurchased() {
        PaymentGatewayStandIn.gateway = StoreScreens.PAYING
        val activity = buy()
        waitFor("the purchase") { activity.binding.tvStatus.text.toString().ifEmpty { null } }
        assertEquals(app.getString(R.string.course_purchased), activity.binding.tvStatus.text.toString())
        assertEquals(41, purchases()[0].asJsonObject.get("courseId").asInt)
        // The purchase must carry courseId 41 and the transaction id "pay_order_1" when the paying
        // gateway is used.
        assertEquals("pay_order_1", purchases()[0].asJsonObject.get("paymentTransactionId").asString)
    }

    @Test
    fun theOverviewShowsTheCourseAndItsCouponAndBuysIt() {
        PaymentGatewayStandIn.gateway = StoreScreens.PAYING
        val intent = Intent(app, OnlineBatchDetailActivity::class.java).putExtra(OnlineBatchDetailActivity.PARAM_COURSE_ID, 41)
        val activity = Robolectric.buildActivity(OnlineBatchDetailActivity::class.java, intent).setup().get()
        // The name and the coupon arrive separately, so each is awaited before the assertions.
        waitFor("the overview") { activity.binding.tvCourseName.text.toString().ifEmpty { null } }
        waitFor("the coupon") { activity.binding.tvCoupon.text.toString().ifEmpty { null } }
        assertEquals("Algebra video course", activity.binding.tvCourseName.text.toString())
        assertEquals("1200", activity.binding.tvPrice.text.toString())
        assertEquals("SAVE10", activity.binding.tvCoupon.text.toString())

        activity.binding.btnBuy.performClick()
        StoreScreens.pay(activity)
        waitFor("the purchase") { activity.binding.tvStatus.text.toString().ifEmpty { null } }
        assertEquals(app.getString(R.string.course_purchased), activity.binding.tvStatus.text.toString())
        assertEquals(1, purchases().size())

        // A failed overview is retried under its tag with the course it was for.
        activity.presenter.onRetry(Bundle().apply { putInt("PARAM_COURSE_ID", 42); putBoolean("PARAM_FLAG", true) }, "API_GET_OVERVIEW")
        // The retried course 42 is expected to replace the name with one that starts with
        // "Physics".
        waitFor("the retried overview") { activity.binding.tvCourseName.text.toString().takeIf { it.startsWith("Physics") } }
    }

    @Test
    fun aTutorSetsTheActiveInstalmentSeesTheTabsAndSwitchesResell() {
        // Signs in again as tutor 101, replacing the student signed in by start().
        StoreScreens.signIn(app, backend, 101, 1)
        val activity = coursePage(42)
        // The test treats the second stored course as course 42, and the later checks read this
        // same object.
        val course = backend.store.getAsJsonArray("courses")[1].asJsonObject
        activity.binding.etInstallmentId.setText("3")
        activity.binding.btnSetInstallment.performClick()
        // Waits for the installment_updated text before checking that the backend stored 3.
        waitFor("the instalment") { activity.binding.tvStatus.text.toString().takeIf { it == app.getString(R.string.installment_updated) } }
        assertEquals(3, course.get("activeInstallmentId").asInt)

        activity.binding.btnTabs.performClick()
        // The tabs button is expected to write the course's tab names into the status line.
        waitFor("the tabs") { activity.binding.tvStatus.text.toString().takeIf { it == "Videos, Notes, Tests" } }

        val resell = waitFor("the permissions") { activity.binding.llPermissions.getChildAt(0) as android.widget.CheckBox? }
        assertEquals("resell", resell.text.toString())
        resell.performClick()
        waitFor("the permission") { course.getAsJsonArray("sharedPermissions")[0].asJsonObject.get("status").asInt.takeIf { it == 1 } }
        // The wait passes only on a new CheckBox instance that is checked, so the page must have
        // rebuilt its permission list after the change, not just toggled the old box.
        waitFor("the reloaded page") { (activity.binding.llPermissions.getChildAt(0) as android.widget.CheckBox).takeIf { it !== resell && it.isChecked } }
    }

    @Test
    fun aCourseFromAProfileShowsAndChargesItsPrice() {
        // Opens user 201's profile on its Courses page; the first row there leads to course 51.
        val courses = PeopleScreens.openProfilePage(201, "Courses").requireView() as RecyclerView
        waitFor("the course row") { courses.findViewHolderForAdapterPosition(0) }.itemView.performClick()
        val activity = Screens.next() as CourseDetailActivity
        waitFor("the price") { activity.binding.tvPrice.text.toString().takeIf { it == "500" } }
        PaymentGatewayStandIn.gateway = StoreScreens.PAYING
        checkout(activity)
        waitFor("the purchase") { activity.binding.tvStatus.text.toString().takeIf { it == app.getString(R.string.course_purchased) } }
        // The order amount is 500, the price shown on the page, even with SAVE10 typed at
        // checkout.
        assertEquals(500, backend.store.getAsJsonArray("orders")[0].asJsonObject.get("amount").asInt)
        assertEquals(51, purchases()[0].asJsonObject.get("courseId").asInt)
    }

    /**
     * Passes only the course id, unlike buy, which also sends the name and price.
     */
    private fun coursePage(courseId: Int) = Robolectric.buildActivity(CourseDetailActivity::class.java,
        Intent(app, CourseDetailActivity::class.java).putExtra(CourseDetailActivity.PARAM_COURSE_ID, courseId)).setup().get()

    @Test
    fun aCouponCodeIsCheckedBeforeBuying() {
        val activity = coursePage(41)
        // The admin section stays hidden for the student signed in by start().
        assertEquals(View.GONE, activity.binding.llAdmin.visibility)
        activity.binding.etCouponCode.setText("SAVE10")
        activity.binding.btnApplyCoupon.performClick()
        waitFor("the coupon") { activity.binding.tvStatus.text.toString().ifEmpty { null } }
        assertEquals("Coupon SAVE10 applied", activity.binding.tvStatus.text.toString())
    }

    @Test
    fun aTutorMarksTheCourseFeaturedPublishesAndDeletesIt() {
        StoreScreens.signIn(app, backend, 101, 1)
        val activity = coursePage(42)
        // Reads the store again on each call and gives null once no course has id 42, which the
        // final assertion relies on.
        fun course() = backend.store.getAsJsonArray("courses").map { it.asJsonObject }.firstOrNull { it.get("id").asInt == 42 }
        activity.binding.cbFeatured.performClick()
        // Waits only until the field exists on the stored course; its value is checked after both
        // clicks.
        waitFor("the featured course") { course()!!.get("isFeatured") }
        activity.binding.cbPublished.performClick()
        waitFor("the published course") { course()!!.get("status") }
        assertEquals(1, course()!!.get("isFeatured").asInt)
        assertEquals(1, course()!!.get("status").asInt)

        activity.binding.btnDeleteCourse.performClick()
        // Deleting the course is expected to finish the page.
        waitFor("the closed page") { activity.takeIf { it.isFinishing } }
        assertEquals(null, course())
    }
}
