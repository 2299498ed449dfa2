/*
 * Picks chat users for a conversation (ChatUsersPresenter, RecipientAdapter): the batches and courses
 * to filter by load first (once), then the users not yet in the conversation that PARAM_CONVERSATION_ID
 * names, page by page, narrowed by the checked batches and courses and the search text; the checked users are added to the
 * conversation and the screen closes with RESULT_OK.
 */
package co.valmera.app.ui.common.chatV2.selectrecipient

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.LinearLayoutManager
import chat.users.ChatUsersPresenter
import chat.users.ChatUsersView
import chat.users.RecipientAdapter
import co.lynde.yhklp.databinding.ActivitySelectRecipientBinding
import co.valmera.app.data.model.base.NameId
import co.valmera.app.data.model.chatV2.ChatUser
import co.valmera.app.data.model.chatV2.filters.FiltersData
import co.valmera.app.ui.base.BaseActivity
import javax.inject.Inject

class SelectRecipientActivity : BaseActivity(), ChatUsersView {

    @Inject
    lateinit var presenter: ChatUsersPresenter<ChatUsersView>

    private lateinit var adapter: RecipientAdapter
    private lateinit var binding: ActivitySelectRecipientBinding
    private val batchIds = HashSet<Int>()
    private val courseIds = HashSet<Int>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectSelectRecipientActivity(this)
        binding = ActivitySelectRecipientBinding.inflate(layoutInflater)
        setContentView(binding.root)
        adapter = RecipientAdapter(this, true, "group")
        binding.rvRecipients.layoutManager = LinearLayoutManager(this)
        binding.rvRecipients.adapter = adapter
        presenter.attachView(this)
        binding.btnLoadMore.setOnClickListener { if (!presenter.isLoading()) fetchUsers(false) }
        binding.btnDone.setOnClickListener {
            presenter.createGroup(intent.getStringExtra(PARAM_CONVERSATION_ID), adapter.getSelectedUsers(), ACTION_ADD)
        }
        binding.etSearch.doAfterTextChanged { fetchUsers(true) }
        presenter.fetchUsersByFilter(true, FILTER_BATCHES_COURSES, null)
    }

    private fun fetchUsers(refresh: Boolean) = presenter.fetchUsers(
        intent.getStringExtra(PARAM_CONVERSATION_ID), refresh, binding.etSearch.text.toString(), batchIds, courseIds
    )

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    override fun showUsers(loadMore: Boolean, users: ArrayList<ChatUser>, totalCount: Int, recipientAllowed: Int, selectAll: Boolean) {
        adapter.loadUsers(loadMore, users)
        findViewById<View>(co.lynde.yhklp.R.id.btn_load_more).visibility =
            if (presenter.isHasMore()) View.VISIBLE else View.GONE
    }

    override fun showFilters(refresh: Boolean, filters: FiltersData) {
        if (binding.llFilters.childCount > 0) return
        showBatchFilters(binding.llFilters, filters.data?.batchData?.batchesList, batchIds) { fetchUsers(true) }
        showBatchFilters(binding.llFilters, filters.data?.courseData?.coursesList, courseIds) { fetchUsers(true) }
        fetchUsers(true)
    }

    override fun showGroupCreated() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    companion object {
        const val PARAM_CONVERSATION_ID = "PARAM_CONVERSATION_ID"
        const val ACTION_ADD = 1
        /** The filter type that asks the server for the batches and the courses. */
        const val FILTER_BATCHES_COURSES = "12"

        /** One check box per batch (or course); checking or unchecking one updates [chosen] and calls [onChange]. */
        fun showBatchFilters(layout: LinearLayout, batches: List<NameId>?, chosen: HashSet<Int>, onChange: () -> Unit) {
            batches?.forEach { batch ->
                layout.addView(CheckBox(layout.context).apply {
                    text = batch.name
                    setOnCheckedChangeListener { _, checked ->
                        if (checked) chosen.add(batch.id) else chosen.remove(batch.id)
                        onChange()
                    }
                })
            }
        }
    }
}
