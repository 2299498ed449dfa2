/*
 * What the group chat presenter hands its screen: the created group's id, a page of participants,
 * a change to the participants and the group's new name.
 */
package app.chat.group

import app.di.MvpView
import co.valmera.app.data.model.chatV2.ChatUser
import co.valmera.app.data.model.chatV2.ParticipantsResponseModel

interface GroupChatView : MvpView {

    fun onGroupCreated(conversationId: String?)
    fun onParticipantsFetched(response: ParticipantsResponseModel, clear: Boolean, participants: ArrayList<ChatUser>)
    fun onParticipantsChanged()
    fun onGroupNameUpdated(name: String)
}
