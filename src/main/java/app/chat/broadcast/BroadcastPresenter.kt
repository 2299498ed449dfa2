/*
 * Sends a chat broadcast. sendBroadcast turns the selection and message into a JSON body through
 * buildBroadcastJson, posts it with dataManager.createChatConversation and the stored access
 * token, and routes the outcome to onBroadcastSent or onBroadcastFailed on the UI scheduler. Both
 * handlers return early when no view is attached and otherwise hide loading first. The remaining
 * methods answer small queries: the stored recipient count, a null batch id, and string helpers
 * that derive a blurred thumbnail URL, a file name and an extension from an attachment path.
 */
package app.chat.broadcast

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import app.data.DataManager
import app.json.JsonArrayBuilder
import app.json.JsonObject
import io.reactivex.disposables.CompositeDisposable
import app.scheduler.SchedulerProvider
import utils.ViewUtils
import co.valmera.app.data.model.chat.CreateConversationResponse
import co.valmera.app.data.model.chat.Message
import co.valmera.app.data.model.chatV2.ChatUser
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.AppUtils
import javax.inject.Inject

class BroadcastPresenter<V : BroadcastView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), BroadcastPresenterContract<V> {

    override fun sendBroadcast(
        courseIds: ArrayList<Int>,
        batchIds: ArrayList<Int>,
        userIds: ArrayList<Int>,
        appDownloadsIds: ArrayList<Int>,
        selectedList: ArrayList<ChatUser>,
        unselectedList: ArrayList<ChatUser>,
        isAllSelected: Boolean,
        message: Message,
        attachmentType: String
    ) {
        // The request runs on the io scheduler and delivers on the ui scheduler, and is held in
        // compositeDisposable with the presenter's other subscriptions. The app version code is
        // sent only when ViewUtils.isValid accepts it; otherwise null is passed.
        compositeDisposable.add(
            dataManager.createChatConversation(
                dataManager.accessToken,
                buildBroadcastJson(courseIds, batchIds, userIds, appDownloadsIds, selectedList, unselectedList, isAllSelected, message, attachmentType),
                dataManager.takeIf { ViewUtils.isValidId(it.appVersionCode) }?.appVersionCode,
                dataManager.pendingSync
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ response -> onBroadcastSent(response) }, { e -> onBroadcastFailed(selectedList, unselectedList, isAllSelected, message, e) })
        )
    }

    /**
     * The response is not read; the check covers a result that arrives after the view has
     * detached.
     */
    private fun onBroadcastSent(response: CreateConversationResponse) {
        if (!isViewAttached) return
        view.hideLoading()
        view.onSendSuccess()
    }

    private fun onBroadcastFailed(selectedList: ArrayList<ChatUser>, unselectedList: ArrayList<ChatUser>, isAllSelected: Boolean, message: Message, e: Throwable?) {
        if (!isViewAttached) return
        view.hideLoading()
        // Extras allow the failed request to be retried with the same selection
        val extras = Bundle().apply {
            putParcelableArrayList("param_selected", selectedList)
            putParcelableArrayList("param_unselected", unselectedList)
            putBoolean("param_all_selected", isAllSelected)
            putParcelable("param_message", message)
        }
        // Errors that are not a RetrofitException reach handleError as null; the string tag names
        // the failing API for that handler.
        handleError(e as? RetrofitException, extras, "Send_Broadcast_API")
    }

    /**
     * Maps the arguments to request keys: selected user ids become participantList, excluded ones
     * become unSelectedIds, and userIds is sent under userTypes. For example, two selected users
     * with ids 4 and 9, isAllSelected true and a text-only message give participantList [4,9],
     * isAllSelected 1, and messageDetails holding only type and message.
     */
    fun buildBroadcastJson(
        courseIds: ArrayList<Int>,
        batchIds: ArrayList<Int>,
        userIds: ArrayList<Int>,
        appDownloadsIds: ArrayList<Int>,
        selectedList: ArrayList<ChatUser>,
        unselectedList: ArrayList<ChatUser>,
        isAllSelected: Boolean,
        message: Message,
        attachmentType: String
    ): JsonObject {
        val jsonBody = JsonObject()
        val selectedIds = JsonArrayBuilder()
        selectedList.forEach { selectedIds.add(it.userId) }
        val unSelectedIds = JsonArrayBuilder()
        unselectedList.forEach { unSelectedIds.add(it.userId) }
        val batchArray = JsonArrayBuilder()
        batchIds.forEach { batchArray.add(it) }
        val courseArray = JsonArrayBuilder()
        courseIds.forEach { courseArray.add(it) }
        val userTypesArray = JsonArrayBuilder()
        userIds.forEach { userTypesArray.add(it) }
        val appDownloadsArray = JsonArrayBuilder()
        appDownloadsIds.forEach { appDownloadsArray.add(it) }
        val messageJson = JsonObject()
        messageJson.addProperty("type", message.getMessageType())
        // attachmentType is written only inside this branch, so a non-empty type with no
        // attachment URL is dropped.
        if (!TextUtils.isEmpty(message.getAttachmentUrl())) {
            messageJson.addProperty("attachmentUrl", message.getAttachmentUrl())
            if (!TextUtils.isEmpty(attachmentType)) messageJson.addProperty("attachmentType", attachmentType)
        }
        if (!TextUtils.isEmpty(message.getMessage())) messageJson.addProperty("message", message.getMessage())
        jsonBody.addProperty("conversationType", AppConstants.ConversationTypeKeys.BROADCAST.value)
        jsonBody.add("participantList", selectedIds)
        jsonBody.add("unSelectedIds", unSelectedIds)
        jsonBody.add("batchIds", batchArray)
        jsonBody.add("courseIds", courseArray)
        jsonBody.add("userTypes", userTypesArray)
        jsonBody.add("appDownloads", appDownloadsArray)
        jsonBody.addProperty("isAllSelected", (if (isAllSelected) 1 else 0))
        jsonBody.add("messageDetails", messageJson)
        // The complete body, including participant ids and message text, goes to the debug log.
        Log.d("CHECK ON", "getBroadcastJson: $jsonBody")
        return jsonBody
    }

    override fun getRecipientCount(): Int {
        return dataManager.recipientCount
    }

    override fun getBatchId(): String? {
        return null
    }

    // Inserts a blur transformation right after the "upload/" segment of the URL
    override fun getBlurredThumbnailUrl(fileUrl: String): String {
        // The offset is the index of "upload/" plus its 7 characters. For "img/upload/a.jpg" that
        // is 4 + 7 = 11, so the blur segment lands just before "a.jpg".
        return AppUtils.insertString(fileUrl, "w_300,h_300,e_blur:500/", fileUrl.indexOf("upload/") + 7)
    }

    override fun getAttachmentFileName(attachment: String): String {
        // Takes everything after the last slash: "a/b/c.pdf" gives "c.pdf". A path with no slash
        // gives -1 + 1 = 0, so the whole string is returned.
        return attachment.substring(attachment.lastIndexOf("/") + 1)
    }

    override fun getAttachmentExtension(attachment: String): String {
        // Keeps the dot, so "c.pdf" gives ".pdf". A name with no dot makes lastIndexOf return -1,
        // so an empty string is returned.
        val dotIndex = attachment.lastIndexOf(".")
        return if (dotIndex < 0) "" else attachment.substring(dotIndex)
    }
}
