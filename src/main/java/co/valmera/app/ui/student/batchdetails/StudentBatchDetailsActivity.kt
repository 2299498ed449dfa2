/*
 * The student's batch details screen, which the student's batch list opens: the batch's tabs, from
 * the overview on. The student only views the batch.
 */
package co.valmera.app.ui.student.batchdetails

import attendance.AttendanceReportFragment
import androidx.fragment.app.Fragment
import app.announcement.AnnouncementFragment
import app.batch.resources.ResourcesFragment
import app.batchdetails.BatchOverviewFragment
import app.batchdetails.tests.BatchTestsFragment
import app.freetest.viewmodel.TestFolderFragment
import app.homework.ui.HomeworkListFragment
import app.studymaterial2.StudyMaterialFragment
import co.lynde.yhklp.R
import co.valmera.app.data.model.batch.list.BatchList
import co.valmera.app.ui.tutor.batchdetails.BatchTabsActivity

/**
 * Fills the two hooks BatchTabsActivity leaves open for a student: the tab list and a canManage of
 * false. The base reads that false to skip the faculty picker, and to answer no to canAnnounce,
 * isFacultyAccess and isOwner in the tabs' listeners.
 */
class StudentBatchDetailsActivity : BatchTabsActivity() {

    override fun inject() = activityComponent.injectStudentBatchDetailsActivity(this)

    /**
     * The titles are also the keys openTab looks up, so param_open_tab must carry one of these
     * localized strings. There is no students tab, so setFacultiesExpanded(false) finds no match
     * and leaves the current tab. A missing batchId or ownerId is passed as 0.
     */
    override fun buildTabs(batch: BatchList): List<Pair<String, Fragment>> = listOf(
        getString(R.string.overview) to BatchOverviewFragment.newStudentInstance(batch, batch.timings),
        getString(R.string.free_tests) to TestFolderFragment.newInstance(batch.batchId.toString(), true),
        getString(R.string.homework) to HomeworkListFragment.newInstance(batch.batchCode, batch.name, batch.batchId ?: 0, batch.ownerId ?: 0, null),
        getString(R.string.announcements) to AnnouncementFragment.newBatchInstance(batch.batchCode, batch.batchId, batch.ownerId ?: 0, null, batch.name),
        getString(R.string.attendance) to AttendanceReportFragment.newInstance(batch.batchId ?: 0),
        getString(R.string.tests) to BatchTestsFragment.newInstance(batch, null),
        getString(R.string.study_material) to StudyMaterialFragment.newInstance(batch, null, false, 0),
        getString(R.string.resources) to ResourcesFragment.newInstance(batch, null, false, 0)
    )

    /**
     * Student screens never manage the batch, so every management answer in the base stays off.
     */
    override fun canManage() = false
}
