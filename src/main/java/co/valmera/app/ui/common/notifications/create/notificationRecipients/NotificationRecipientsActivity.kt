/*
 * A screen that ActivityComponent only names as an injection target.
 */
package co.valmera.app.ui.common.notifications.create.notificationRecipients

import co.valmera.app.ui.base.BaseActivity

class NotificationRecipientsActivity : BaseActivity()
