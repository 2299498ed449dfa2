/*
 * Robolectric tests drive the fee payment, coin and SMS recharge, and course recommendation
 * screens against a BackendStandIn, then check both the views and the JSON the backend stored.
 * Before each test, start() points the API base URL at the started backend. Each test then signs
 * in through StoreScreens, builds an activity with setup() and polls with waitFor or waitForInTime
 * until the asynchronous results show. stop() sets the payment gateway back to UNPAID before
 * shutting the backend down, so a test that switched it to PAYING does not carry that into the
 * next test.
 */
package co.valmera.app.ui.store

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.credits.SmsRechargeDialog
import backend.BackendStandIn
import co.lynde.yhklp.R
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.videostore.recommendCourse.RecommendUser
import co.valmera.app.ui.common.creditmanagement.CreditManagementActivity
import co.valmera.app.ui.common.videostore.recommendCourse.RecommendCourseActivity
import co.valmera.app.ui.student.payfee.PayFeeActivity
import com.google.gson.Gson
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
import org.robolectric.shadows.ShadowToast
import testing.Screens.waitFor
import testing.StoreScreens

@RunWith(RobolectricTestRunner::class)
class FeesCreditsRecommendTest {

    private val app = RuntimeEnvironment.getApplication() as ValmeraApplication
    /**
     * JUnit 4 makes a new instance of the class for every test method, so each test gets its own
     * backend and store.
     */
    private val backend = BackendStandIn()

    @Before
    fun start() {
        // The base URL has to be set before any activity is built, so that their requests reach
        // this test's backend and not the previous one.
        ApiSettings.setBaseUrl(app, backend.start())
    }

    @After
    fun stop() {
        PaymentGatewayStandIn.gateway = PaymentGatewayStandIn.UNPAID
        backend.shutdown()
    }

    /**
     * Rows are bound asynchronously. The lambda yields null until the holder for the position
     * exists, and waitFor is given that lambda rather than reading the row once.
     */
    private fun RecyclerView.row(position: Int) = waitFor("row $position") { findViewHolderForAdapterPosition(position) }.itemView

    private fun openFees(): PayFeeActivity {
        StoreScreens.signIn(app, backend, 201, 2)
        // Both instalments are 1000 with 18% tax. The first is "exclusive", so it is shown as 1000
        // + 180 = 1,180. The second is "inclusive", so it stays 1,000. Only the first carries a
        // tutor name.
        val transactions = """[{"id":301,"transactionName":"Term fee","instalmentNumber":"1","discountedAmount":"1000","taxType":"exclusive","taxValue":"18","tutor":{"name":"Asha"}},
            {"id":302,"transactionName":"Term fee","instalmentNumber":"2","discountedAmount":"1000","taxType":"inclusive","taxValue":"18"}]"""
        val intent = Intent(app, PayFeeActivity::class.java).putExtra(PayFeeActivity.PARAM_TRANSACTIONS, transactions)
        // setup() takes the activity through create, start and resume, so the list is attached
        // before the rows are read.
        return Robolectric.buildActivity(PayFeeActivity::class.java, intent).setup().get()
    }

    @Test
    fun aStudentPaysAFeeInstalment() {
        val activity = openFees()
        val first = activity.binding.rvTransactions.row(0)
        // The row title joins transactionName and instalmentNumber.
        assertEquals("Term fee – installment 1", first.findViewById<TextView>(R.id.textInstallment).text.toString())
        assertEquals("1,180", first.findViewById<TextView>(R.id.textAmount).text.toString())
        assertEquals("Asha", first.findViewById<TextView>(R.id.textTutorName).text.toString())
        // The inclusive-tax instalment adds nothing on top of its discountedAmount.
        assertEquals("1,000", activity.binding.rvTransactions.row(1).findViewById<TextView>(R.id.textAmount).text.toString())

        // The gateway has not been switched to PAYING yet, so this attempt is expected to fail and
        // to leave feePayments empty.
        first.findViewById<android.view.View>(R.id.buttonPay).performClick()
        StoreScreens.pay(activity)
        assertEquals(app.getString(R.string.payment_failed), activity.binding.tvStatus.text.toString())
        assertEquals(0, backend.store.getAsJsonArray("feePayments").size())

        // Only from here on does the gateway complete payments. The reset in stop() undoes this
        // switch after the test.
        PaymentGatewayStandIn.gateway = StoreScreens.PAYING
        activity.binding.rvTransactions.row(1).findViewById<android.view.View>(R.id.buttonPay).performClick()
        StoreScreens.pay(activity)
        // The status text changes asynchronously, so the test waits for the exact fee_paid string
        // instead of asserting at once.
        waitFor("the payment") { activity.binding.tvStatus.text.toString().takeIf { it == app.getString(R.string.fee_paid) } }
        val payment = backend.store.getAsJsonArray("feePayments")[0].asJsonObject
        // The stored amount is the inclusive instalment's 1000, with no tax added, and it
        // references instalment id 302.
        assertEquals(1000, payment.get("amount").asInt)
        assertEquals(302, payment.getAsJsonArray("instalments")[0].asInt)
        // each charge was for the order the server made for its instalment
        assertEquals("pay_order_2", payment.get("paymentTransactionId").asString)
        // The paid instalment leaves the list, so two rows become one.
        assertEquals(1, activity.binding.rvTransactions.adapter!!.itemCount)
    }

    @Test
    fun aTutorSeesCoinsAndRechargesSms() {
        // User 101 with type 1 is the tutor, whose store holds the credits object used below.
        StoreScreens.signIn(app, backend, 101, 1)
        val history = backend.store.getAsJsonObject("credits").getAsJsonArray("history")
        // Copying the first entry 25 times makes the stored history longer than the 20 rows the
        // screen is expected to show.
        repeat(25) { history.add(history[0]) }
        val activity = Robolectric.buildActivity(CreditManagementActivity::class.java).setup().get()
        // ifEmpty turns a still-blank total into null, so the wait lasts until any total is shown.
        waitFor("the coins") { activity.binding.tvTotalCredits.text.toString().ifEmpty { null } }
        assertEquals(app.getString(R.string.total_credits, "500"), activity.binding.tvTotalCredits.text.toString())
        val row = activity.binding.rvCreditsHistory.row(0)
        assertEquals(app.getString(R.string.coins_credited, 500), row.findViewById<TextView>(R.id.tvAmount).text.toString())
        assertEquals("Coins bought", row.findViewById<TextView>(R.id.tvAction).text.toString())
        // Even with 26 or more stored entries, the list holds 20 rows.
        assertEquals(20, activity.binding.rvCreditsHistory.adapter!!.itemCount)

        activity.binding.btnSmsRecharge.performClick()
        // The recharge dialog is a fragment, found in the activity's fragment manager once the
        // click has added it.
        val dialog = waitFor("the recharge") {
            activity.supportFragmentManager.fragments.firstOrNull { it is SmsRechargeDialog } as SmsRechargeDialog?
        }
        val view = waitFor("the recharge view") { dialog.view }
        // This is a lambda, so each call reads the text as it is after the last slider change.
        val count = { view.findViewById<TextView>(R.id.tvSmsCount).text.toString() }
        // Ratio "1/2": 50 coins give 25 SMS, at the start as on the slider.
        assertEquals(app.getString(R.string.sms_count, "25"), count())
        val slider = view.findViewById<com.google.android.material.slider.Slider>(R.id.slider)
        // The ratio gives 100 coins → 50 SMS, and setting back to 50 coins gives 25 SMS again.
        slider.value = 100f
        assertEquals(app.getString(R.string.sms_count, "50"), count())
        slider.value = 50f
        assertEquals(app.getString(R.string.sms_count, "25"), count())

        // Confirming 150 coins should take the total from 500 to 350 and credit 150 / 2 = 75 SMS.
        slider.value = 150f
        view.findViewById<android.view.View>(R.id.btnConfirm).performClick()
        // Waiting on the stored sms count, rather than on the view, makes sure the request reached
        // the backend before the numbers are compared.
        waitFor("the recharge") { backend.store.getAsJsonObject("credits").get("sms").asInt.takeIf { it > 0 } }
        assertEquals(350, backend.store.getAsJsonObject("credits").get("totalCredits").asInt)
        assertEquals(75, backend.store.getAsJsonObject("credits").get("sms").asInt)
        waitFor("the new total") { activity.binding.tvTotalCredits.text.toString().takeIf { it == app.getString(R.string.total_credits, "350") } }
        assertEquals("SMS recharged", ShadowToast.getTextOfLatestToast())
        // After the recharge, the history list still shows 20 rows.
        assertEquals(20, activity.binding.rvCreditsHistory.adapter!!.itemCount)
    }

    @Test
    fun coinsForLessThanTwoStepsKeepTheSliderAtOneStep() {
        StoreScreens.signIn(app, backend, 101, 1)
        // 30 coins is below one slider step of 50 coins.
        backend.store.getAsJsonObject("credits").addProperty("totalCredits", 30)
        val activity = Robolectric.buildActivity(CreditManagementActivity::class.java).setup().get()
        waitFor("the coins") { activity.binding.tvTotalCredits.text.toString().takeIf { it == app.getString(R.string.total_credits, "30") } }
        activity.binding.btnSmsRecharge.performClick()
        val dialog = waitFor("the recharge") {
            activity.supportFragmentManager.fragments.firstOrNull { it is SmsRechargeDialog } as SmsRechargeDialog?
        }
        val slider = waitFor("the recharge view") { dialog.view }.findViewById<com.google.android.material.slider.Slider>(R.id.slider)
        // drawing checks the slider's range, as the screen does
        slider.draw(android.graphics.Canvas(android.graphics.Bitmap.createBitmap(300, 60, android.graphics.Bitmap.Config.ARGB_8888)))
        // Although only 30 coins are owned, the slider stays at one step (50) and is disabled
        // rather than offering an empty range.
        assertEquals(50f, slider.value)
        assertEquals(false, slider.isEnabled)
    }

    /**
     * This signs in as the tutor and opens the recommendation screen for course 41, passing the
     * initial recipients as a parcelable list extra.
     */
    private fun recommend(recipients: ArrayList<RecommendUser>): RecommendCourseActivity {
        StoreScreens.signIn(app, backend, 101, 1)
        val intent = Intent(app, RecommendCourseActivity::class.java)
            .putExtra(RecommendCourseActivity.PARAM_COURSE_ID, 41)
            .putParcelableArrayListExtra(RecommendCourseActivity.PARAM_RECIPIENTS, recipients)
        return Robolectric.buildActivity(RecommendCourseActivity::class.java, intent).setup().get()
    }

    @Test
    fun aTutorRecommendsACourseToTheStudentsLeftInTheList() {
        // Ids come in as JSON strings, yet the request stores them as numbers (see the "[202]"
        // check below).
        val users = Gson().fromJson("""[{"id":"201","name":"Ravi"},{"id":"202","name":"Meena"}]""", Array<RecommendUser>::class.java)
        val activity = recommend(ArrayList(users.toList()))
        val list = activity.binding.rvRecipients
        assertEquals("Meena", list.row(1).findViewById<TextView>(R.id.tv_name).text.toString())
        // Removing row 0 drops Ravi, so only Meena (202) should be sent.
        list.row(0).findViewById<android.view.View>(R.id.iv_remove).performClick()
        activity.binding.etTitle.setText("New course")
        activity.binding.etMessage.setText("Have a look")
        activity.binding.cbSendSms.isChecked = true
        activity.binding.btnRecommend.performClick()
        // The screen finishing is the sign that the recommendation request succeeded.
        waitFor("the recommendation") { activity.isFinishing.takeIf { it } }
        val sent = backend.store.getAsJsonArray("recommendations")[0].asJsonObject
        assertEquals("[202]", sent.getAsJsonArray("studentIds").toString())
        // The checked SMS box is sent as sendSMS = 1, not as a boolean.
        assertEquals(1, sent.get("sendSMS").asInt)
        assertEquals("Course recommended", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aRecommendationWithoutStudentsIsRefused() {
        // An empty recipient list must not produce any stored recommendation.
        val activity = recommend(ArrayList())
        activity.binding.btnRecommend.performClick()
        val error = testing.Screens.waitForInTime("the refusal") { activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text) }
        assertEquals("Choose at least one student", error.text.toString())
        assertEquals(0, backend.store.getAsJsonArray("recommendations").size())

        // a failure of another kind is shown as well
        backend.serverStatus = "DOWN"
        // The recipients are still empty. The only change since the first click is the server
        // status, and the expected message becomes the generic error.
        activity.binding.btnRecommend.performClick()
        testing.Screens.waitForInTime("the failure") {
            // Matching on the exact text keeps the earlier refusal snackbar from satisfying this
            // wait.
            activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.takeIf { it.text.toString() == app.getString(R.string.something_went_wrong) }
        }
    }
}
