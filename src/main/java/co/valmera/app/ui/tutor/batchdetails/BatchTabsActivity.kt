/*
 * What the tutor's and the student's batch details screens share: the screen loads the batch named
 * by PARAM_BATCH_CODE (BatchDetailPresenter), then shows the batch's tabs in a tab strip over a
 * pager, opening the tab named by param_open_tab. It answers the overview tab's OverviewListener:
 * switching to another tab, opening the batch's editing screens and reloading the overview (over
 * the event bus) when they return with a change; a change also becomes the screen's result
 * (RESULT_BATCH_CHANGED) for the batch list. It also answers the other tabs' listeners, the same
 * for both screens but for canManage().
 */
package co.valmera.app.ui.tutor.batchdetails

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.announcement.AnnouncementFragment
import app.batch.resources.ResourcesFragment
import app.batchdetails.BatchOverviewFragment
import app.batchdetails.tests.BatchTestsFragment
import app.freetest.viewmodel.TestFolderFragment
import app.homework.ui.HomeworkListFragment
import app.studymaterial2.StudyMaterialFragment
import batch.BatchDetailPresenter
import batch.BatchDetailView
import co.lynde.yhklp.R
import co.lynde.yhklp.databinding.ActivityBatchDetailsBinding
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.batch.list.BatchList
import co.valmera.app.data.model.batch.list.ResourceStatusResponseModel
import co.valmera.app.data.model.batch.settings.BatchTabsOrderSettings
import co.valmera.app.data.model.days.Day
import co.valmera.app.data.model.notices.history.NoticeHistoryItem
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.tutor.createclass.CreateClassActivity
import co.valmera.app.ui.tutor.batchdetails.settings.DrasaVexActivity
import co.valmera.app.ui.tutor.batchdetails.students.RequestedStudentsActivity
import co.valmera.app.ui.tutor.batchdetails.students.addstudent.AddStudentsActivity
import co.valmera.app.ui.tutor.createbatch.batchupdate.UpdateBatchActivity
import com.google.android.material.tabs.TabLayoutMediator
import com.google.gson.Gson
import events.BatchUpdatedEvent
import javax.inject.Inject

abstract class BatchTabsActivity : BaseActivity(), BatchDetailView, BatchOverviewFragment.OverviewListener,
    AnnouncementFragment.AnnouncementListener, TestFolderFragment.ParentListener, HomeworkListFragment.OnHomeworkListListener,
    BatchTestsFragment.BatchTestsListener, StudyMaterialFragment.StudyMaterialListener, ResourcesFragment.ResourcesCallback {

    @Inject
    lateinit var presenter: BatchDetailPresenter<BatchDetailView>

    lateinit var binding: ActivityBatchDetailsBinding
    @get:JvmName("batchList")
    var batch: BatchList? = null
        private set
    var tabSettings: BatchTabsOrderSettings? = null
        private set
    private var tabs: List<Pair<String, Fragment>> = emptyList()
    private var archived: Boolean? = null
    private var timingDays: ArrayList<Day>? = null

    /** Injects the screen itself (the ActivityComponent method named for it). */
    protected abstract fun inject()

    /**
     * The batch's tabs, in order, each as its title and its fragment. A tab joins the screen with
     * one line here.
     */
    protected abstract fun buildTabs(batch: BatchList): List<Pair<String, Fragment>>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        inject()
        binding = ActivityBatchDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        presenter.attachView(this)
        intent.getStringExtra(PARAM_BATCH_CODE)?.let { presenter.loadBatchDetail(it) }
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    override fun showBatchDetail(batch: BatchList) {
        this.batch = batch
        title = batch.name
        tabs = buildTabs(batch)
        binding.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = tabs.size
            override fun createFragment(position: Int) = tabs[position].second
        }
        TabLayoutMediator(binding.tabLayout, binding.viewPager, true, false) { tab, position -> tab.text = tabs[position].first }.attach()
        openTab(intent.getStringExtra("param_open_tab"))
        if (intent.getBooleanExtra("PARAM_OPEN_TAB_JOIN", false)) setFacultiesExpanded(true)
    }

    /** Shows the tab with this title, if the screen has one. */
    fun openTab(title: String?) {
        val position = tabs.indexOfFirst { it.first == title }
        if (position >= 0) binding.viewPager.setCurrentItem(position, false)
    }

    override fun showTabSettings(settings: BatchTabsOrderSettings) {
        tabSettings = settings
    }

    /** The resources tab asks for a video's status through the screen; the answer goes to that tab. */
    override fun showResourceStatus(resourceStatus: ResourceStatusResponseModel) {
    }

    override fun loadData() {
        batch?.batchCode?.let { presenter.loadTabSettings(it) }
    }

    override fun isArchived() = archived == true

    override fun setArchived(archived: Boolean) {
        if (this.archived != null && this.archived != archived) setResult(RESULT_BATCH_CHANGED)
        this.archived = archived
    }

    override fun setTimings(days: ArrayList<Day>?, isEditable: Boolean) {
        timingDays = days
    }

    override fun openTimingsEditor() = openForResult(CreateClassActivity::class.java, RC_EDIT_TIMINGS)

    override fun openAddStudents() = openForResult(AddStudentsActivity::class.java, RC_ADD_STUDENTS)

    override fun openForResult(requestCode: Int, isManual: Boolean) = openForResult(UpdateBatchActivity::class.java, requestCode)

    override fun openFacultyPicker() {
        if (canManage()) openForResult(DrasaVexActivity::class.java, RC_SETTINGS)
    }

    /** Join requests open the requests screen; the student list opens the students tab. */
    override fun setFacultiesExpanded(expanded: Boolean) {
        if (expanded) openForResult(RequestedStudentsActivity::class.java, RC_ADD_STUDENTS)
        else openTab(getString(R.string.students))
    }

    override fun openAnnouncements() = openTab(getString(R.string.announcements))

    override fun openAttendance() = openTab(getString(R.string.attendance))

    override fun downloadNotice(noticeHistoryItem: NoticeHistoryItem) {
        noticeHistoryItem.attachments?.firstOrNull()?.let {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it.url)))
        }
    }

    /** The announcements tab: a batch without students gets students first; only those who manage the batch announce. */
    override fun onCreateRequested() = openAddStudents()

    override fun onDownloadRequested(data: NoticeHistoryItem) = downloadNotice(data)

    override fun canAnnounce() = canManage()

    override fun setScrollTop(bool: Boolean) {
    }

    private fun openForResult(screen: Class<out Activity>, requestCode: Int) {
        startActivityForResult(
            Intent(this, screen)
                .putExtra(PARAM_BATCH_CODE, batch?.batchCode)
                .putExtra("PARAM_BATCH_ID", batch?.batchId)
                .putExtra("param_batch_details", batch)
                .putExtra("PARAM_DAYS", Gson().toJson(timingDays)),
            requestCode
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            setResult(RESULT_BATCH_CHANGED)
            (application as ValmeraApplication).getRxBus().send(BatchUpdatedEvent())
        }
    }

    override fun onRefreshRequired() =
        supportFragmentManager.fragments.filterIsInstance<TestFolderFragment>().forEach { it.refreshList() }

    override fun openAddStudentScreen() = openAddStudents()

    /**
     * Whether the user can access the batch (ResourcesFragment answers its isTutorView with
     * canAccessBatch): its tutor and its students can, once the batch has loaded for them; the
     * homework tab then opens the tutor's or the student's screens by the user's role.
     */
    override fun isTutorView() = batch != null

    override fun isScrollEnabled() = true

    override fun setFabVisible(showFab: Boolean) {
    }

    override fun onAddStudentsConfirmed() = openAddStudents()

    override fun isFacultyAccess() = canManage()

    override fun setFilterActive(active: Boolean) {
    }

    override fun canEdit() = true

    override fun refreshContent() =
        supportFragmentManager.fragments.filterIsInstance<StudyMaterialFragment>().forEach { it.onReloadRequested() }

    override fun isOwner() = canManage()

    override fun setFilterApplied(value: Boolean) {
    }

    override fun onDetailsLoaded() {
    }

    companion object {
        const val PARAM_BATCH_CODE = "PARAM_BATCH_CODE"

        /** The result that tells the batch list to load its batches again. */
        const val RESULT_BATCH_CHANGED = 12322
        private const val RC_EDIT_TIMINGS = 501
        private const val RC_ADD_STUDENTS = 502
        private const val RC_SETTINGS = 503
    }
}
