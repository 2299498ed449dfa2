/*
 * Declares what a FeePaymentView's presenter offers: paying instalments, reading the student id,
 * the pay label and the total amount, and storing a progress value.
 */
package fees.payment

import app.di.MvpPresenter

interface FeePaymentPresenter<V : FeePaymentView> : MvpPresenter<V> {

    fun payInstalments(
        amount: Long,
        handlingFee: Long,
        studentId: Int?,
        paymentTransactionId: String?,
        instalments: ArrayList<Int>?
    )

    fun getStudentId(): Int?

    fun getPayButtonText(): String

    fun getTotalAmount(): String

    fun setProgress(value : Float)

    fun getProgress(): Float
}
