/*
 * Runs the group chat screen's server actions: it creates a group, pages through and searches
 * participants, removes a participant, renames a group and switches a participant's reply
 * permission, all through DataManager. Each public action builds its request body with one of the
 * build methods, runs the call on the io scheduler and hands the result, on the ui scheduler, to a
 * static handler in the companion object together with this presenter. Success handlers update the
 * view. Error handlers pack the original arguments into a Bundle under an API tag that
 * retryApiCall understands. Participant paging keeps offset and hasMore between calls, and
 * resetPagination clears them when a new list is asked for.
 */
package app.chat.group

import android.os.Bundle
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.chat.CreateConversationResponse
import co.valmera.app.data.model.chatV2.ChatUser
import co.valmera.app.data.model.chatV2.ParticipantsResponseModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import co.lynde.yhklp.R
import app.data.DataManager
import app.scheduler.SchedulerProvider
import utils.isValid
import javax.inject.Inject
import io.reactivex.disposables.CompositeDisposable

/**
 * The companion handlers cast mvpView to GroupChatView, so V only has to be some GroupChatView
 * subtype.
 */
class GroupChatPresenter<V : GroupChatView> @Inject constructor(dataManager: DataManager,
                                                                schedulerProvider: SchedulerProvider,
                                                                compositeDisposable: CompositeDisposable) :
        BasePresenter<V>(
                dataManager,
                schedulerProvider,
                compositeDisposable
        ), GroupChatPresenterContract<V> {

    /**
     * Set to true whenever getParticipants starts a request; it is exposed through the contract so
     * callers can check it.
     */
    override var isLoading = false
    /**
     * Starts true, is recomputed from the size of every participant page that arrives, and is set
     * back to true by resetPagination.
     */
    override var hasMore: Boolean = true
    /**
     * Index of the first participant to request next; it grows by pageSizeOffset only when a full
     * page comes back.
     */
    private var offset = 0
    /**
     * Used both as the page size sent to the server and as the threshold that decides whether
     * another page exists.
     */
    private val pageSizeOffset: Int = 20


    /**
     * The loading indicator shown here is hidden by whichever of the two handlers runs.
     */
    override fun createGroup(
        conversationType: Int,
        conversaionName: String,
        list: java.util.ArrayList<Int>
    ) {
        mvpView.showLoading()
        // The user id is sent only when isValid accepts it and null otherwise; every request below
        // repeats this rule.
        compositeDisposable.add(
                dataManager
                        .createGroupConversation(
                                dataManager.accessToken,
                                buildCreateGroupParams(conversationType, conversaionName, list),
                                if (dataManager.userId.isValid()) dataManager.userId else null,
                                dataManager.currentUserLoggedInMode
                        )
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.ui())
                        .subscribe({
                            // The handlers live in the companion object, so the presenter is
                            // passed in explicitly.
                            onCreateGroupSuccess(this, it)
                        }, {
                            // The original arguments travel with the error so they can be stored
                            // for a retry.
                            onCreateGroupError(
                                this,
                                conversationType,
                                conversaionName,
                                list,
                                it
                            )
                        })
        )
    }


    /**
     * With clear true the request asks for the first 20 participants matching search; with clear
     * false it asks for the 20 after the stored offset. Example: after two full pages offset is
     * 40, so the third call sends limit 20 and offset 40.
     */
    override fun getParticipants(clear: Boolean, conversationId: String, search: String) {
        mvpView.showLoading()
        isLoading = true
        // The reset has to happen before the request is built, because offset is read as an
        // argument to getParticipants.
        if(clear) resetPagination()
        compositeDisposable.add(
            dataManager
                .getParticipants(
                    dataManager.accessToken,
                    conversationId,
                    search,
                    pageSizeOffset,
                    offset,
                    if (dataManager.userId.isValid()) dataManager.userId else null,
                    dataManager.currentUserLoggedInMode
                )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    // clear is passed on so the view gets it together with the fetched
                    // participants.
                    onParticipantsLoaded(this,clear, it)
                }, {
                    // clear is stored for a retry together with conversationId and search, so a
                    // replay of a refresh starts again from the first page.
                    onParticipantsError(this, clear, conversationId, search, it)
                })
        )
    }


    /**
     * The body holds the conversation id, a one-element participantIdList and action 0.
     */
    override fun removeParticipant(conversationId: String, participantId: Int) {
        compositeDisposable.add(
                dataManager
                        .removeParticipant(
                                dataManager.accessToken,
                                buildParticipantParams(conversationId, participantId = participantId, action = 0),
                                if (dataManager.userId.isValid()) dataManager.userId else null,
                                dataManager.currentUserLoggedInMode
                        )
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.ui())
                        .subscribe({
                            onRemoveParticipantSuccess(this, it)
                        }, { onRemoveParticipantError(this, conversationId, participantId, it) })
        )
    }

    /**
     * If name is empty, no name field is written and nothing else is either, since action and
     * canReply keep their -1 defaults.
     */
    override fun updateGroupName(conversationId: String, name: String) {
        compositeDisposable.add(
                dataManager
                        .updateGroupName(
                                dataManager.accessToken,
                                buildParticipantParams(conversationId, conversaionName = name),
                                if (dataManager.userId.isValid()) dataManager.userId else null,
                                dataManager.currentUserLoggedInMode
                        )
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.ui())
                        .subscribe({
                            // The new name is passed to the success handler so the view can show
                            // it directly.
                            onUpdateGroupNameSuccess(this, name, it)
                        }, {
                            onUpdateGroupNameError(
                                this,
                                conversationId,
                                name,
                                it
                            )
                        })
        )
    }

    /**
     * Uses buildUpdateParams, so the participant goes in as a single participantId value rather
     * than a list. A replyStatus of -1 leaves canReply out of the body.
     */
    override fun switchReplyStatus(conversationId: String, participantId: Int, replyStatus: Int) {
        compositeDisposable.add(
                dataManager
                        .updateReplyStatus(
                                dataManager.accessToken,
                                buildUpdateParams(conversationId, participantId, canReply = replyStatus),
                                if (dataManager.userId.isValid()) dataManager.userId else null,
                                dataManager.currentUserLoggedInMode
                        )
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.ui())
                        .subscribe({
                            // replyStatus decides which confirmation message the success handler
                            // shows.
                            onSwitchReplyStatusSuccess(this, replyStatus, it)
                        }, {
                            onSwitchReplyStatusError(
                                this,
                                conversationId,
                                participantId,
                                replyStatus,
                                it
                            )
                        })
        )
    }

    /**
     * The tags and Bundle keys here must match the ones written by the error handlers below. A
     * null Bundle or an unknown tag does nothing.
     */
    override fun onRetry(data: Bundle?, apiTag: String?) {
        when (apiTag) {
            "API_GET_PARTICIPANTS_LIST" -> data?.let {
                // A missing PARAM_TO_CLEAR defaults to false.
                getParticipants(
                    it.getBoolean("PARAM_TO_CLEAR", false),
                    it.getString("PARAM_CONVERSATION_ID", "N/A"),
                    it.getString("PARAM_QUERY", "")
                )
            }

            "API_CREATE_GROUP" -> data?.let {
                // getIntegerArrayList returns null when the key is absent, and the cast to a
                // non-null ArrayList then throws.
                createGroup(
                    it.getInt("PARAM_CONVERSATION_TYPE"),
                    it.getString("PARAM_CONVERSATION_NAME", ""),
                    it.getIntegerArrayList("PARAM_CONVERSATION_LIST") as java.util.ArrayList<Int>
                )
            }
            "API_SWITCH_REPLY_STATUS" -> data?.let {
                // The default of -1 makes buildUpdateParams leave canReply out of the request.
                switchReplyStatus(
                    it.getString("PARAM_CONVERSATION_ID", "N/A"),
                    it.getInt("PARAM_PARTICIPANT_ID"),
                    it.getInt("PARAM_REPLY_STATUS", -1)
                )
            }

            "API_UPDATE_GROUP_NAME" -> data?.let {
                updateGroupName(
                    it.getString("PARAM_CONVERSATION_ID", "N/A"),
                    it.getString("PARAM_GROUP_NAME", "N/A")
                )
            }

            "API_REMOVE_PARTICIPANT" -> data?.let {
                removeParticipant(
                    it.getString("PARAM_CONVERSATION_ID", "N/A"),
                    it.getInt("PARAM_PARTICIPANT_ID")
                )
            }
        }
    }

    /**
     * Writes conversationType and conversationName, then writes conversationSource as 8 only when
     * shouldSendConversationSource() returns true. The participant list is passed through Gson().toJsonTree
     * with the type from an anonymous TypeToken<ArrayList<Int>> subclass, and the .asJsonArray result is stored
     * under participantList.
     */
    fun buildCreateGroupParams(conversationType: Int, conversaionName: String, list: ArrayList<Int>): JsonObject {

        val jsonObject = JsonObject().apply {
            addProperty("conversationType", conversationType)
            addProperty("conversationName", conversaionName)
           if (shouldSendConversationSource()) addProperty("conversationSource", 8)
            val participantListJsonString = Gson().toJsonTree(
                list,
                object : TypeToken<ArrayList<Int>>() {}.type
            ).asJsonArray
            add("participantList", participantListJsonString)
        }

        return jsonObject
    }

    /**
     * -1 and the empty string mean "absent". At most one of name, action and canReply is written,
     * in that order of priority. Example: ("c1", participantId = 5, action = 0) gives
     * _conversationId "c1", participantIdList built from [5] and action 0.
     */
    fun buildParticipantParams(
            conversationId: String,
            participantId: Int = -1,
            conversaionName: String = "",
            canReply: Int = -1,
            action: Int = -1
    ): JsonObject {
        val jsonObject = JsonObject().apply {
            addProperty("_conversationId", conversationId)
            // Because -1 is the sentinel, a participant id of -1 can never be sent.
            if(participantId != -1) {
                val list = java.util.ArrayList<Int>()
                list.add(participantId)
                val participantListJsonString = Gson().toJsonTree(
                    list,
                    object : TypeToken<ArrayList<Int>>() {}.type
                ).asJsonArray
                add("participantIdList", participantListJsonString)
            }

            // The else-if chain means a non-empty name suppresses action and canReply even when
            // they are given.
            if (conversaionName.isNotEmpty()) {
                addProperty("conversationName", conversaionName)
            } else if (action != -1) {
                addProperty("action", action)
            } else if (canReply != -1) {
                addProperty("canReply", canReply)
            }
        }

        return jsonObject
    }

    /**
     * Same rules as buildParticipantParams, except the participant is written as a single
     * participantId. Example: ("c1", 5, canReply = 1) gives _conversationId "c1", participantId 5
     * and canReply 1.
     */
    fun buildUpdateParams(
        conversationId: String,
        participantId: Int = -1,
        conversaionName: String = "",
        canReply: Int = -1,
        action: Int = -1
    ): JsonObject {
        val jsonObject = JsonObject().apply {
            addProperty("_conversationId", conversationId)
            if(participantId != -1) {
                addProperty("participantId", participantId)
            }

            if (conversaionName.isNotEmpty()) {
                addProperty("conversationName", conversaionName)
            } else if (action != -1) {
                addProperty("action", action)
            } else if (canReply != -1) {
                addProperty("canReply", canReply)
            }
        }

        return jsonObject
    }

    /**
     * Handlers are static and receive the presenter as an argument. Being in the companion lets
     * them read and update the private offset and pageSizeOffset.
     */
    companion object {
        /**
         * Hides loading, then gives the view the id of the newly created conversation.
         */
        private fun onCreateGroupSuccess(
            presenter: GroupChatPresenter<*>,
            response: CreateConversationResponse
        ) {
            (presenter.mvpView as GroupChatView).hideLoading()
            (presenter.mvpView as GroupChatView).onGroupCreated(response.conversationDetail.conversationId)
        }

        private fun onCreateGroupError(
            presenter: GroupChatPresenter<*>,
            conversationType: Int,
            conversaionName: String,
            list: java.util.ArrayList<Int>,
            err: Throwable?
        ) {
            // When no view is attached, the error is dropped and nothing is stored for a retry.
            if (!presenter.isViewAttached) {
                return
            }
            (presenter.mvpView as GroupChatView).hideLoading()
            // Any throwable that is not a RetrofitException reaches handleApiError as null, but
            // the retry Bundle and tag are still passed along.
            val apiErr: RetrofitException? = err as? RetrofitException
            val bundle = Bundle()
            bundle.putInt("PARAM_CONVERSATION_TYPE", conversationType)
            bundle.putString("PARAM_CONVERSATION_NAME", conversaionName)
            bundle.putIntegerArrayList("PARAM_CONVERSATION_LIST", list)
            presenter.handleError(apiErr, bundle, "API_CREATE_GROUP")
        }

        /**
         * Confirms the removal with a toast and tells the view that the participants changed, so
         * it can refresh.
         */
        private fun onRemoveParticipantSuccess(
                presenter: GroupChatPresenter<*>,
                response: BaseResponseModel
        ) {
            if (!presenter.isViewAttached) {
                return
            }
            (presenter.mvpView as GroupChatView).showToast(ValmeraApplication.context.getString(R.string.participant_removed))
            (presenter.mvpView as GroupChatView).onParticipantsChanged()
            (presenter.mvpView as GroupChatView).hideLoading()

        }

        private fun onRemoveParticipantError(
                presenter: GroupChatPresenter<*>,
                conversationId: String,
                participantId: Int,
                err: Throwable?
        ) {
            if (!presenter.isViewAttached) {
                return
            }
            (presenter.mvpView as GroupChatView).hideLoading()
            val apiErr: RetrofitException? = err as? RetrofitException
            val bundle = Bundle()
            bundle.putString("PARAM_CONVERSATION_ID", conversationId)
            bundle.putInt("PARAM_PARTICIPANT_ID", participantId)
            presenter.handleError(apiErr, bundle, "API_REMOVE_PARTICIPANT")
        }

        private fun onSwitchReplyStatusSuccess(
                presenter: GroupChatPresenter<*>,
                replyStatus: Int,
                response: BaseResponseModel
        ) {
            if (!presenter.isViewAttached) {
                return
            }
            // 0 means replies were turned off and is shown with showMessage; any other value
            // counts as turned on and is shown as a toast.
            if (replyStatus == 0) {
                (presenter.mvpView as GroupChatView).showMessage(R.string.replies_are_turned_off)
            } else {
                (presenter.mvpView as GroupChatView).showToast(ValmeraApplication.context.getString(R.string.replies_are_turned_on))
            }
            (presenter.mvpView as GroupChatView).onParticipantsChanged()
            (presenter.mvpView as GroupChatView).hideLoading()

        }

        private fun onSwitchReplyStatusError(
                presenter: GroupChatPresenter<*>,
                conversationId: String,
                participantId: Int,
                replyStatus: Int,
                err: Throwable?
        ) {
            if (!presenter.isViewAttached) {
                return
            }
            (presenter.mvpView as GroupChatView).hideLoading()
            val apiErr: RetrofitException? = err as? RetrofitException
            val bundle = Bundle()
            bundle.putString("PARAM_CONVERSATION_ID", conversationId)
            bundle.putInt("PARAM_PARTICIPANT_ID", participantId)
            bundle.putInt("PARAM_REPLY_STATUS", replyStatus)
            presenter.handleError(apiErr, bundle, "API_SWITCH_REPLY_STATUS")
        }


        /**
         * Passes the requested name, not a value from the response, to the view.
         */
        private fun onUpdateGroupNameSuccess(
                presenter: GroupChatPresenter<*>,
                name: String,
                response: BaseResponseModel
        ) {
            if (!presenter.isViewAttached) {
                return
            }
            (presenter.mvpView as GroupChatView).onGroupNameUpdated(name)
            (presenter.mvpView as GroupChatView).hideLoading()

        }

        private fun onUpdateGroupNameError(
                presenter: GroupChatPresenter<*>,
                conversationId: String,
                name: String,
                err: Throwable?
        ) {
            if (!presenter.isViewAttached) {
                return
            }
            (presenter.mvpView as GroupChatView).hideLoading()
            val apiErr: RetrofitException? = err as? RetrofitException
            val bundle = Bundle()
            bundle.putString("PARAM_CONVERSATION_ID", conversationId)
            bundle.putString("PARAM_GROUP_NAME", name)
            presenter.handleError(apiErr, bundle, "API_UPDATE_GROUP_NAME")
        }


        /**
         * Updates paging state before handing the page to the view, so a follow-up request from
         * the view already uses the advanced offset.
         */
        private fun onParticipantsLoaded(
            presenter: GroupChatPresenter<*>,
            clear: Boolean,
            response: ParticipantsResponseModel
        ) {
            presenter.isLoading = false
            if (!presenter.isViewAttached) {
                return
            }

            // A response without a participant list leaves hasMore and offset unchanged.
            response.participantsResponse?.participantList?.let {
                // A full page means more participants may follow
                val hasMore = it.size.compareTo(presenter.pageSizeOffset) >= 0
                presenter.hasMore = hasMore
                if (hasMore) presenter.offset += presenter.pageSizeOffset
            }
            (presenter.mvpView as GroupChatView).hideLoading()
            (presenter.mvpView as GroupChatView).onParticipantsFetched(
                response,
                clear,
                (response.participantsResponse?.participantList?.let { it.toMutableList() }
                        ?: ArrayList<ChatUser>()) as ArrayList<ChatUser>
            )
        }

        /**
         * The stored Bundle replays the same conversation and search term through retryApiCall.
         */
        private fun onParticipantsError(
                presenter: GroupChatPresenter<*>,
                clear: Boolean,
                conversationId: String,
                search: String,
                err: Throwable?
        ) {
            presenter.isLoading = false
            if (!presenter.isViewAttached) {
                return
            }
            (presenter.mvpView as GroupChatView).hideLoading()
            val apiErr: RetrofitException? = err as? RetrofitException
            val bundle = Bundle()
            bundle.putString("PARAM_CONVERSATION_ID", conversationId)
            bundle.putString("PARAM_QUERY", search)
            bundle.putBoolean("PARAM_TO_CLEAR", clear)
            presenter.handleError(apiErr, bundle, "API_GET_PARTICIPANTS_LIST")
        }
    }
    /**
     * Called by getParticipants when clear is true, so the next request starts at offset 0.
     */
    fun resetPagination() {
        offset = 0
        hasMore = true
    }
}
