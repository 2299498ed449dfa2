/*
 * Presenter contract for broadcasts. It reports the stored recipient count and sends one message
 * to a selection described by course, batch, user-type and app-download ids, together with
 * explicitly included and excluded users.
 */
package app.chat.broadcast

import app.di.MvpPresenter as MvpPresenterBase
import app.di.MvpView
import co.valmera.app.data.model.chat.Message
import co.valmera.app.data.model.chatV2.ChatUser

interface BroadcastPresenterContract<V : MvpView> : MvpPresenterBase<V> {
    fun getRecipientCount(): Int
    fun getBatchId(): String?
    fun getBlurredThumbnailUrl(fileUrl: String): String
    fun getAttachmentFileName(attachment: String): String
    fun getAttachmentExtension(attachment: String): String
    fun sendBroadcast(
        courseIds: ArrayList<Int>,
        batchIds: ArrayList<Int>,
        userIds: ArrayList<Int>,
        appDownloadsIds: ArrayList<Int>,
        selectedList: ArrayList<ChatUser>,
        unselectedList: ArrayList<ChatUser>,
        isAllSelected: Boolean,
        message: Message,
        attachmentType: String
    )
}
