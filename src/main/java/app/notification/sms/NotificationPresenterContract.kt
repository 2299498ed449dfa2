/*
 * Actions a notification compose screen asks of its presenter: a past-date check, create, edit and
 * an SMS count lookup.
 */
package app.notification.sms

import app.di.MvpPresenter
import app.di.MvpView
import java.util.Calendar

interface NotificationPresenterContract<V : MvpView> : MvpPresenter<V> {
    fun isDateInPast(dateTimeCalendar: Calendar): Boolean
    fun createNotification(jsonBody: String?)
    fun editNotification(jsonBody: String?, notificationId: String?)
    fun fetchSmsCount(message: String?, smsType: String)
}
