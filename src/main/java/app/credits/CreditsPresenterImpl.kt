/*
 * Loads credit history page by page and redeems coins for SMS credit, passing results to a
 * CreditsView. Each request checks connectivity, shows loading, runs on the io scheduler and
 * delivers back on the ui scheduler. Every callback returns early if the view has detached. Paging
 * state (offset, has-more and the loading flag) lives here for the view to read, and failed calls
 * tagged for retry come back through onRetry.
 */
package app.credits

import android.os.Bundle
import co.valmera.app.data.model.credit.CreditsModel
import co.valmera.app.data.model.credit.SmsRechargeResponseModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import com.google.gson.JsonObject
import co.lynde.yhklp.R
import app.data.DataManager
import app.helpers.DateFormatter
import app.scheduler.SchedulerProvider
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class CreditsPresenterImpl<V : CreditsView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), CreditsPresenter<V> {

    /**
     * Requested page size. A reply shorter than this marks the end of the history.
     */
    private val pageSize = 20
    private var pageOffset = 0
    private var isLoading = false
    private var hasMoreData = true
    /**
     * Coin count of the last redeem request, kept so onRetry can repeat it with the same value.
     */
    private var pendingSmsCoins = 0

    override fun formatDate(timeString: String): String {
        // Parses timestamps in the given UTC-style ISO pattern and returns an empty string when
        // conversion yields null.
        return DateFormatter.convertDate(
            timeString,
            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
            DateFormatter.DEFAULT_FORMAT
        ) ?: ""
    }

    override fun hasMoreData(): Boolean {
        return hasMoreData
    }

    override fun isLoading(): Boolean {
        return isLoading
    }

    /**
     * Only the offset is reset. hasMoreData keeps its last value until the next page arrives.
     */
    override fun resetPage() {
        pageOffset = 0
    }

    /**
     * These tags match the ones passed to handleApiError in the error callbacks, so a retry
     * repeats exactly the call that failed.
     */
    override fun onRetry(bundle: Bundle?, apiTag: String?) {
        if (apiTag == "API_CREDIT_HISTORY") {
            loadCreditsHistory()
        }
        if (apiTag == "API_REDEEM_SMS_THROUGH_COINS") {
            redeemSmsThroughCoins(pendingSmsCoins)
        }
    }

    override fun loadCreditsHistory() {
        if (getView().isNetworkConnected()) {
            getView().showLoading()
            // The loading flag is set here, and clearing it goes through setLoading.
            setLoading(true)

            getCompositeDisposable().add(
                getDataManager().fetchCreditsHistory(getDataManager().accessToken, pageSize, pageOffset)
                    .subscribeOn(getSchedulerProvider().io())
                    .observeOn(getSchedulerProvider().ui())
                    .subscribe(::onCreditsLoaded, ::onCreditsError)
            )
        } else {
            getView().showMessage(R.string.no_internet_error)
        }
    }

    override fun setLoading(boolean: Boolean) {
        isLoading = boolean
    }

    private fun onCreditsLoaded(response: CreditsModel) {
        if (!isViewAttached()) return

        // With pageSize 20, a full page of 20 moves the offset from 0 to 20 and paging continues.
        // A page of 7 items, or a null list, stops paging and leaves the offset unchanged.
        if ((response.credit?.creditsHistory?.size ?: 0) < pageSize) {
            setHasMore(false)
        } else {
            setHasMore(true)
            pageOffset += pageSize
        }

        getView().hideLoading()
        getView().showCreditsSummary(
            totalCredits = response.credit?.totalCredits,
            response.credit?.creditsHistory
        )

        // -1 is passed when coinsPerStep is missing from the reply.
        getView().showSmsRatio(response.credit?.coinsPerStep ?: -1, response.credit?.smsCoinsRatio)
    }

    private fun onCreditsError(throwable: Throwable) {
        if (!isViewAttached()) return

        getView().hideLoading()
        // Only a RetrofitException goes to handleApiError with a retry tag. Any other error just
        // hides loading.
        if (throwable is RetrofitException) {
            handleError(throwable, null, "API_CREDIT_HISTORY")
        }
    }

    override fun redeemSmsThroughCoins(coins: Int) {
        if (getView().isNetworkConnected()) {
            getView().showLoading()
            setLoading(true)
            pendingSmsCoins = coins

            getCompositeDisposable().add(
                getDataManager().redeemSmsCoins(
                    getDataManager().accessToken,
                    buildRedeemBody(coins)
                )
                    .subscribeOn(getSchedulerProvider().io())
                    .observeOn(getSchedulerProvider().ui())
                    .subscribe(::onRedeemSuccess, ::onRedeemError)
            )
        } else {
            getView().showMessage(R.string.no_internet_error)
        }
    }

    // The server's message is shown and the history loads again from its first page, with the new total.
    private fun onRedeemSuccess(response: SmsRechargeResponseModel) {
        if (!isViewAttached()) return

        getView().hideLoading()
        getView().showMessage(response.message)
        resetPage()
        getView().onDataCleared()
        loadCreditsHistory()
    }

    private fun onRedeemError(throwable: Throwable) {
        if (!isViewAttached()) return

        getView().hideLoading()
        if (throwable is RetrofitException) {
            handleError(throwable, null, "API_REDEEM_SMS_THROUGH_COINS")
        }
    }

    /**
     * Used by redeemSmsThroughCoins as the request body for redeemSmsCoins, with the coin count
     * under the key "coins".
     */
    fun buildRedeemBody(coins: Int): JsonObject {
        val body = JsonObject()
        body.addProperty("coins", coins)

        return body
    }

    fun setHasMore(hasMore: Boolean) {
        hasMoreData = hasMore
    }

    companion object
}
