/*
 * Named by AppModule as the app's MessageAttachmentHelper.
 */
package app.attachment

import javax.inject.Inject

class AppMessageAttachmentHelper @Inject constructor() : MessageAttachmentHelper
