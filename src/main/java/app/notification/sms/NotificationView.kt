/*
 * Callbacks the notification presenter uses to report success and SMS counts.
 */
package app.notification.sms

import app.di.MvpView
import co.valmera.app.data.model.sms.SmsCountDetailModel

interface NotificationView : MvpView {
    fun onSuccess()
    fun showSmsCount(smsCountModel: SmsCountDetailModel)
}
