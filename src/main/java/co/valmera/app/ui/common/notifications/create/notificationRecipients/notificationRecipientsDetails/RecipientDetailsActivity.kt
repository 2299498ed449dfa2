/*
 * A screen that ActivityComponent only names as an injection target.
 */
package co.valmera.app.ui.common.notifications.create.notificationRecipients.notificationRecipientsDetails

import co.valmera.app.ui.base.BaseActivity

class RecipientDetailsActivity : BaseActivity()
