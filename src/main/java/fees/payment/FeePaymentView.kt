/*
 * Adds the success and error callbacks that the presenter calls when a fee payment request
 * finishes.
 */
package fees.payment

import app.di.MvpView

interface FeePaymentView : MvpView {
    fun showPaymentSuccess()

    fun showPaymentError()
}
