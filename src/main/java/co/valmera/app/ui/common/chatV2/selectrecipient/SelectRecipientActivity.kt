/*
 * Picks chat users for a conversation (ChatUsersPresenter, RecipientAdapter): the users page by
 * page, checked in the list, and added to the conversation that PARAM_CONVERSATION_ID names; the
 * screen closes with RESULT_OK once they are added.
 */
package co.valmera.app.ui.common.chatV2.selectrecipient

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import chat.users.ChatUsersPresenter
import chat.users.ChatUsersView
import chat.users.RecipientAdapter
import co.lynde.yhklp.databinding.ActivitySelectRecipientBinding
import co.valmera.app.data.model.chatV2.ChatUser
import co.valmera.app.data.model.chatV2.filters.FiltersData
import co.valmera.app.ui.base.BaseActivity
import javax.inject.Inject

class SelectRecipientActivity : BaseActivity(), ChatUsersView {

    @Inject
    lateinit var presenter: ChatUsersPresenter<ChatUsersView>

    private lateinit var adapter: RecipientAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectSelectRecipientActivity(this)
        val binding = ActivitySelectRecipientBinding.inflate(layoutInflater)
        setContentView(binding.root)
        adapter = RecipientAdapter(this, true, "group")
        binding.rvRecipients.layoutManager = LinearLayoutManager(this)
        binding.rvRecipients.adapter = adapter
        presenter.attachView(this)
        binding.btnLoadMore.setOnClickListener { if (!presenter.isLoading()) presenter.fetchUsers(null, false) }
        binding.btnDone.setOnClickListener {
            presenter.createGroup(intent.getStringExtra(PARAM_CONVERSATION_ID), adapter.getSelectedUsers(), ACTION_ADD)
        }
        presenter.fetchUsers(null, true)
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    override fun showUsers(loadMore: Boolean, users: ArrayList<ChatUser>, totalCount: Int, recipientAllowed: Int, selectAll: Boolean) {
        adapter.loadUsers(loadMore, users)
        findViewById<View>(co.lynde.yhklp.R.id.btn_load_more).visibility =
            if (presenter.isHasMore()) View.VISIBLE else View.GONE
    }

    override fun showFilters(refresh: Boolean, filters: FiltersData) {}

    override fun showGroupCreated() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    companion object {
        const val PARAM_CONVERSATION_ID = "PARAM_CONVERSATION_ID"
        const val ACTION_ADD = 1
    }
}
