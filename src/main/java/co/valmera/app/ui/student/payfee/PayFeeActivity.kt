/*
 * A student's fee instalments to pay: the screen for FeePaymentView (ActivityComponent names it),
 * driven by FeePaymentPresenterImpl. It lists the instalments it is given (extra PARAM_TRANSACTIONS,
 * their JSON); Pay makes the instalment's order on the server (CallaTraPresenter2, as the course
 * overview does) and charges its amount with tax for that order on the online payment screen, and
 * a paid charge is registered as the instalment's payment.
 */
package co.valmera.app.ui.student.payfee

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import app.callatra.CallaTraView
import app.callatra.CourseOrderPresenter
import app.helpers.PayIntentFactory
import co.lynde.yhklp.R
import co.lynde.yhklp.databinding.ActivityPayFeeBinding
import co.valmera.app.data.model.bundlerecommendation.DataCart
import co.valmera.app.data.model.bundlerecommendation.GatewaysPayloadResponse
import co.valmera.app.data.model.bundlerecommendation.SignedPayloadData
import co.valmera.app.data.model.payments.transactions.FeeTransaction
import co.valmera.app.data.model.videostore.overview.CourseCouponsModel
import co.valmera.app.data.model.videostore.overview.GetOverviewModel
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.common.utils.CommonOnlinePayActivity
import co.valmera.app.utils.AppUtils
import com.google.gson.Gson
import fees.payment.FeePaymentPresenter
import fees.payment.FeePaymentView
import fees.payment.FeeTransactionAdapter
import javax.inject.Inject

/**
 * A payment goes through two presenters in turn. onPayFee asks orderPresenter for an order. Its
 * showCartData opens the payment screen. onActivityResult then hands the gateway's transaction id
 * to presenter.payInstalments, which reports back through showPaymentSuccess or showPaymentError.
 * Of the CallaTraView callbacks, only showCartData and showError do anything here.
 */
class PayFeeActivity : BaseActivity(), FeePaymentView, FeeTransactionAdapter.PayFeeListener, CallaTraView {

    @Inject
    lateinit var presenter: FeePaymentPresenter<FeePaymentView>

    @Inject
    lateinit var orderPresenter: CourseOrderPresenter<CallaTraView>

    lateinit var binding: ActivityPayFeeBinding
    private lateinit var adapter: FeeTransactionAdapter
    private val transactions = ArrayList<FeeTransaction>()
    /**
     * Stays -1 until the first Pay tap. It and payingAmount link the returning payment to the
     * tapped row, so only one payment is tracked at a time; a second tap before the result
     * replaces both.
     */
    private var payingPosition = -1
    private var payingAmount = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectPayFeeActivity(this)
        binding = ActivityPayFeeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Both presenters are attached before any call that can answer back, and onDestroy
        // detaches them in the reverse order.
        presenter.attachView(this)
        orderPresenter.attachView(this)
        // A missing extra gives Gson a null string, which yields null, so the list just stays
        // empty.
        Gson().fromJson(intent.getStringExtra(PARAM_TRANSACTIONS), Array<FeeTransaction>::class.java)?.let { transactions.addAll(it) }
        // The adapter is given this same list, so removeItem and the positions used below refer to
        // the same rows.
        adapter = FeeTransactionAdapter(transactions, this)
        binding.rvTransactions.layoutManager = LinearLayoutManager(this)
        binding.rvTransactions.adapter = adapter
    }

    override fun onDestroy() {
        orderPresenter.detachView()
        presenter.detachView()
        super.onDestroy()
    }

    override fun onPayFee(position: Int) {
        val transaction = transactions[position]
        payingPosition = position
        // toLong drops any fraction of the taxed amount, e.g. 1180.6 becomes 1180. That whole-unit
        // figure is what gets ordered, charged and registered.
        payingAmount = AppUtils.calculateAmountWithTax(transaction.discountedAmount, transaction.taxType, transaction.taxValue).toLong()
        // instalmentNumber is text; if it is not a number, the order carries no instalment list.
        val instalment = transaction.instalmentNumber?.toIntOrNull()
        orderPresenter.getOrderIdV2(null, -1, null, payingAmount, null, 0, null, null, transaction.id, instalment?.let { arrayListOf(it) })
    }

    /**
     * Charges the payingAmount stored by onPayFee against the order's cart data; the outcome comes
     * back under REQUEST_PAY.
     */
    override fun showCartData(data: DataCart) =
        startActivityForResult(PayIntentFactory.createPayIntent(this, payingAmount, data), REQUEST_PAY)

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results for other request codes are left to the base class.
        if (requestCode != REQUEST_PAY) return
        val transactionId = data?.getStringExtra(CommonOnlinePayActivity.PARAM_TRANSACTION_ID)
        if (resultCode == RESULT_OK && transactionId != null) {
            // payInstalments gets the transaction's id as the instalment, while the order was
            // given the instalment number.
            val instalment = transactions[payingPosition].id
            presenter.payInstalments(payingAmount, 0, presenter.getStudentId(), transactionId, instalment?.let { arrayListOf(it) })
        } else {
            // A cancelled payment, or one that returns no transaction id, is shown as a failure
            // and nothing is registered.
            showPaymentError()
        }
    }

    override fun showPaymentSuccess() {
        // Drops the paid row from the list at the stored position.
        adapter.removeItem(payingPosition)
        binding.tvStatus.setText(R.string.fee_paid)
    }

    override fun showPaymentError() = binding.tvStatus.setText(R.string.payment_failed)

    override fun showError(message: String?) = onError(message)

    /**
     * The remaining callbacks serve the course-purchase flow and are left empty, because paying a
     * fee never reaches them.
     */
    override fun showOverview(overViewModel: GetOverviewModel.OverViewModel?, states: GetOverviewModel.States?) {
    }

    override fun onCartOrderCreated(orderId: String, gatewayOrderId: String?, gatewayTimeout: Int?) {
    }

    override fun showSignedPayload(data: SignedPayloadData) {
    }

    override fun showGateways(gateways: GatewaysPayloadResponse) {
    }

    override fun showCourseCoupons(model: CourseCouponsModel?) {
    }

    override fun navigateToCart() {
    }

    companion object {
        const val PARAM_TRANSACTIONS = "PARAM_TRANSACTIONS"
        private const val REQUEST_PAY = 3103
    }
}
