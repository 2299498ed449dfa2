/*
 * The organisation's coins: the screen for CreditsView (ActivityComponent names it), driven by
 * CreditsPresenterImpl. It shows the coin total and the coin history page by page, and recharges
 * SMS with coins through SmsRechargeDialog.
 */
package co.valmera.app.ui.common.creditmanagement

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.credits.CreditsHistoryAdapter
import app.credits.CreditsPresenter
import app.credits.CreditsView
import app.credits.SmsRechargeDialog
import co.lynde.yhklp.R
import co.lynde.yhklp.databinding.ActivityCreditManagementBinding
import co.valmera.app.data.model.credit.CreditsHistory
import co.valmera.app.ui.base.BaseActivity
import javax.inject.Inject

/**
 * Implements CreditsView so the presenter can push the coin total, the history pages and the SMS
 * ratio into it. It also implements the recharge dialog's listener, so a confirmed recharge comes
 * back here and goes on to the presenter. The fields below cache the values the dialog needs,
 * because the dialog is only built when the button is tapped.
 */
class CreditManagementActivity : BaseActivity(), CreditsView, SmsRechargeDialog.SmsRechargeListener {

    @Inject
    lateinit var presenter: CreditsPresenter<CreditsView>

    lateinit var binding: ActivityCreditManagementBinding
    private lateinit var adapter: CreditsHistoryAdapter
    /**
     * Parsed from the summary string, so anything that is not a whole number counts as a zero
     * balance. For example, "120" becomes 120, while "12.5" or null becomes 0.
     */
    private var totalCredits = 0
    private var coinsPerStep = 0
    /**
     * Stays null until showSmsRatio has run, and while it is null a tap on the recharge button
     * opens nothing.
     */
    private var smsCoinRatio: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectCreditManagementActivity(this)
        binding = ActivityCreditManagementBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The view is attached before the adapter is built and before the first load, so presenter
        // callbacks always have a target.
        presenter.attachView(this)
        adapter = CreditsHistoryAdapter(ArrayList(), this, presenter)
        binding.rvCreditsHistory.layoutManager = LinearLayoutManager(this)
        binding.rvCreditsHistory.adapter = adapter
        binding.rvCreditsHistory.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // canScrollVertically(1) is false once the list is at its bottom. onScrolled fires
                // many times per gesture, so the hasMoreData and isLoading checks stop the same
                // next page from being requested again.
                if (!recyclerView.canScrollVertically(1) && presenter.hasMoreData() && !presenter.isLoading()) {
                    presenter.loadCreditsHistory()
                }
            }
        })
        binding.btnSmsRecharge.setOnClickListener {
            smsCoinRatio?.let {
                SmsRechargeDialog.newInstance(coinsPerStep, it, totalCredits).apply { setListener(this@CreditManagementActivity) }
                    .show(supportFragmentManager, SmsRechargeDialog::class.java.simpleName)
            }
        }
        // Requests the first page; later pages come only from the scroll listener above.
        presenter.loadCreditsHistory()
    }

    override fun onDestroy() {
        // The view is detached before super so the presenter stops calling into a screen that is
        // being destroyed.
        presenter.detachView()
        super.onDestroy()
    }

    override fun showCreditsSummary(totalCredits: String?, creditsHistory: ArrayList<CreditsHistory>?) {
        // Clearing the loading flag here is what lets the scroll listener ask for the next page.
        presenter.setLoading(false)
        this.totalCredits = totalCredits?.toIntOrNull() ?: 0
        binding.tvTotalCredits.text = getString(R.string.total_credits, totalCredits ?: "0")
        // Each page is appended to what the adapter holds; only onDataCleared empties it.
        creditsHistory?.let { adapter.addItems(it) }
    }

    override fun showSmsRatio(coinsPerStep: Int, smsCoinRatio: String?) {
        this.coinsPerStep = coinsPerStep
        this.smsCoinRatio = smsCoinRatio
    }

    override fun onDataCleared() = adapter.clearItems()

    /**
     * Only the coin amount reaches the presenter; smsCount is not passed on.
     */
    override fun onSmsRechargeConfirmed(coins: Int, smsCount: Int) = presenter.redeemSmsThroughCoins(coins)
}
