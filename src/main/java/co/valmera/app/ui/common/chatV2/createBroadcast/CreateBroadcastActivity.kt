/*
 * Sends a text broadcast (BroadcastPresenter) to everyone the user may message in the batches and
 * courses checked (all of them while none is); the batches, the courses and the count of their
 * recipients come from the chat users' filters and list (ChatUsersPresenter). The screen closes with RESULT_OK once it is
 * sent.
 */
package co.valmera.app.ui.common.chatV2.createBroadcast

import android.app.Activity
import android.os.Bundle
import app.chat.broadcast.BroadcastPresenter
import app.chat.broadcast.BroadcastView
import chat.users.ChatUsersPresenter
import chat.users.ChatUsersView
import co.lynde.yhklp.R
import co.lynde.yhklp.databinding.ActivityCreateBroadcastBinding
import co.valmera.app.data.model.chat.Message
import co.valmera.app.data.model.chatV2.ChatUser
import co.valmera.app.data.model.chatV2.filters.FiltersData
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.common.chatV2.selectrecipient.SelectRecipientActivity
import javax.inject.Inject

class CreateBroadcastActivity : BaseActivity(), BroadcastView, ChatUsersView {

    @Inject
    lateinit var presenter: BroadcastPresenter<BroadcastView>

    @Inject
    lateinit var usersPresenter: ChatUsersPresenter<ChatUsersView>

    private lateinit var binding: ActivityCreateBroadcastBinding
    /**
     * These sets are filled by the check boxes that showBatchFilters adds. They are copied into
     * new lists when sending, so a check changed later does not touch a broadcast already sent.
     */
    private val batchIds = HashSet<Int>()
    private val courseIds = HashSet<Int>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before attachView, because both presenters are lateinit and reading
        // one earlier throws.
        activityComponent.injectCreateBroadcastActivity(this)
        binding = ActivityCreateBroadcastBinding.inflate(layoutInflater)
        setContentView(binding.root)
        presenter.attachView(this)
        usersPresenter.attachView(this)
        binding.btnSend.setOnClickListener {
            val message = Message().apply {
                setMessage(binding.etMessage.text.toString())
                setMessageType("text")
            }
            showLoading()
            // Courses are passed before batches here, the reverse of the order the filters are
            // shown in.
            presenter.sendBroadcast(ArrayList(courseIds), ArrayList(batchIds), arrayListOf(), arrayListOf(), arrayListOf(), arrayListOf(), true, message, "")
        }
        // The answer comes back through showFilters, which builds the check boxes and then asks
        // for the recipient count.
        usersPresenter.fetchUsersByFilter(true, SelectRecipientActivity.FILTER_BATCHES_COURSES, null)
    }

    override fun onDestroy() {
        usersPresenter.detachView()
        presenter.detachView()
        super.onDestroy()
    }

    override fun showFilters(refresh: Boolean, filters: FiltersData) {
        // If showFilters is called again, no second set of check boxes is added, and the ones
        // already checked are kept.
        if (binding.llFilters.childCount > 0) return
        // This asks for the users with no conversation and no search text, narrowed by the checked
        // ids. Only the total that showUsers receives is used.
        val fetchCount = { usersPresenter.fetchUsers(null, true, null, batchIds, courseIds) }
        SelectRecipientActivity.showBatchFilters(binding.llFilters, filters.data?.batchData?.batchesList, batchIds, fetchCount)
        SelectRecipientActivity.showBatchFilters(binding.llFilters, filters.data?.courseData?.coursesList, courseIds, fetchCount)
        // The first count runs with nothing checked.
        fetchCount()
    }

    override fun showUsers(loadMore: Boolean, users: ArrayList<ChatUser>, totalCount: Int, recipientAllowed: Int, selectAll: Boolean) {
        binding.tvRecipients.text = getString(R.string.broadcast_recipients, totalCount)
    }

    /**
     * The interface requires this; creating a broadcast makes no group.
     */
    override fun showGroupCreated() {}

    override fun onSendSuccess() {
        // RESULT_OK tells the caller that the broadcast went out.
        setResult(Activity.RESULT_OK)
        finish()
    }
}
