/*
 * The group chat screen's calls: create a group, page through its participants, remove one, rename
 * the group and switch a participant's replies.
 */
package app.chat.group

import app.di.MvpPresenter

interface GroupChatPresenterContract<V : GroupChatView> : MvpPresenter<V> {

    var isLoading: Boolean
    var hasMore: Boolean

    fun createGroup(conversationType: Int, conversaionName: String, list: ArrayList<Int>)
    fun getParticipants(clear: Boolean, conversationId: String, search: String)
    fun removeParticipant(conversationId: String, participantId: Int)
    fun updateGroupName(conversationId: String, name: String)
    fun switchReplyStatus(conversationId: String, participantId: Int, replyStatus: Int)
}
