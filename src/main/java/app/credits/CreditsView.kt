/*
 * Callbacks the credits presenter uses to show the history summary and the coins-to-SMS ratio.
 */
package app.credits

import co.valmera.app.data.model.credit.CreditsHistory
import app.di.MvpView

interface CreditsView : MvpView {
    fun showCreditsSummary(totalCredits: String?, creditsHistory: ArrayList<CreditsHistory>?)
    fun showSmsRatio(coinsPerStep: Int, smsCoinRatio: String?)
    fun isNetworkConnected(): Boolean
}
