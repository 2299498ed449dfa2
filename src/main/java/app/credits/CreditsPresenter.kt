/*
 * Presenter contract for the credits screen: history paging, SMS redemption through coins, and
 * date formatting for rows.
 */
package app.credits

import app.di.MvpPresenter

interface CreditsPresenter<V : CreditsView> : MvpPresenter<V> {
    fun loadCreditsHistory()
    fun redeemSmsThroughCoins(coins: Int)
    fun isLoading(): Boolean
    fun setLoading(boolean: Boolean)
    fun hasMoreData(): Boolean
    fun resetPage()
    fun formatDate(timeString: String): String
}
