/*
 * Creates a chat group and manages it (GroupChatPresenter): the group's participants page by page,
 * each removed or its replies switched; the group renamed; participants added in
 * SelectRecipientActivity. With PARAM_CONVERSATION_ID it opens that group.
 */
package co.valmera.app.ui.common.chatV2.createGroup

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.chat.group.GroupChatPresenterContract
import app.chat.group.GroupChatView
import co.lynde.yhklp.R
import co.lynde.yhklp.databinding.ActivityCreateGroupBinding
import co.valmera.app.data.model.chatV2.ChatUser
import co.valmera.app.data.model.chatV2.ParticipantsResponseModel
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.common.chatV2.selectrecipient.SelectRecipientActivity
import javax.inject.Inject

class CreateGroupActivity : BaseActivity(), GroupChatView {

    @Inject
    lateinit var presenter: GroupChatPresenterContract<GroupChatView>

    private lateinit var binding: ActivityCreateGroupBinding
    /**
     * This stays null until onGroupCreated sets it. The rename and add-participants buttons are
     * made visible only there, after it is set.
     */
    private var conversationId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectCreateGroupActivity(this)
        binding = ActivityCreateGroupBinding.inflate(layoutInflater)
        setContentView(binding.root)
        presenter.attachView(this)
        binding.btnCreate.setOnClickListener {
            // The group is created with an empty member list; participants are added afterwards in
            // SelectRecipientActivity.
            presenter.createGroup(TYPE_GROUP, binding.etGroupName.text.toString(), arrayListOf())
        }
        binding.btnRename.setOnClickListener { presenter.updateGroupName(conversationId!!, binding.etGroupName.text.toString()) }
        binding.btnAddParticipants.setOnClickListener {
            startActivityForResult(
                Intent(this, SelectRecipientActivity::class.java).putExtra(SelectRecipientActivity.PARAM_CONVERSATION_ID, conversationId),
                REQUEST_ADD_PARTICIPANTS
            )
        }
        // The isLoading check stops a second page being asked for while one is still loading.
        // Passing false appends the next page instead of replacing the list.
        binding.btnLoadMore.setOnClickListener { if (!presenter.isLoading) presenter.getParticipants(false, conversationId!!, "") }
        // Opening an existing group goes through onGroupCreated, so the buttons switch over and
        // the first page loads the same way as after creating one.
        intent.getStringExtra(PARAM_CONVERSATION_ID)?.let { onGroupCreated(it) }
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // After participants are added, the list is reloaded from its first page.
        if (requestCode == REQUEST_ADD_PARTICIPANTS && resultCode == Activity.RESULT_OK) onParticipantsChanged()
    }

    override fun onGroupCreated(conversationId: String?) {
        this.conversationId = conversationId
        binding.btnCreate.visibility = View.GONE
        binding.btnRename.visibility = View.VISIBLE
        binding.btnAddParticipants.visibility = View.VISIBLE
        onParticipantsChanged()
    }

    /**
     * Passing true with empty search text restarts the list from the first page.
     */
    override fun onParticipantsChanged() = presenter.getParticipants(true, conversationId!!, "")

    override fun onParticipantsFetched(response: ParticipantsResponseModel, clear: Boolean, participants: ArrayList<ChatUser>) {
        // With clear set the rows are replaced, otherwise the new page is added below the rows
        // already shown.
        if (clear) binding.llParticipants.removeAllViews()
        participants.forEach { user ->
            val row = LinearLayout(this).apply { orientation = LinearLayout.HORIZONTAL }
            row.addView(TextView(this).apply { text = user.name }, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
            row.addView(Button(this).apply {
                // If canReply is 0, the button reads turn_replies_on and sends 1. Any other value
                // shows turn_replies_off and sends 0.
                setText(if (user.canReply == 0) R.string.turn_replies_on else R.string.turn_replies_off)
                setOnClickListener { presenter.switchReplyStatus(conversationId!!, user.userId, if (user.canReply == 0) 1 else 0) }
            })
            row.addView(Button(this).apply {
                setText(R.string.remove)
                setOnClickListener { presenter.removeParticipant(conversationId!!, user.userId) }
            })
            binding.llParticipants.addView(row)
        }
        // Load more shows only while the presenter reports more pages.
        binding.btnLoadMore.visibility = if (presenter.hasMore) View.VISIBLE else View.GONE
    }

    override fun onGroupNameUpdated(name: String) {
        // The screen's title takes the new name once the presenter confirms it.
        title = name
    }

    companion object {
        const val PARAM_CONVERSATION_ID = "PARAM_CONVERSATION_ID"
        const val TYPE_GROUP = 2
        /**
         * This request code is the one matched in onActivityResult.
         */
        const val REQUEST_ADD_PARTICIPANTS = 1
    }
}
