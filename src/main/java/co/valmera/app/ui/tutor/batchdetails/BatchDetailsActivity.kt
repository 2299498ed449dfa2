/*
 * The tutor's batch details screen, which the tutor's batch list opens: the batch's tabs, from the
 * overview on. The tutor manages the batch from here.
 */
package co.valmera.app.ui.tutor.batchdetails

import androidx.fragment.app.Fragment
import app.announcement.AnnouncementFragment
import app.batch.attendance.AttendanceFragment
import app.batchdetails.tests.BatchTestsFragment
import app.batch.resources.ResourcesFragment
import app.batchdetails.BatchOverviewFragment
import app.freetest.viewmodel.TestFolderFragment
import app.homework.ui.HomeworkListFragment
import app.studymaterial2.StudyMaterialFragment
import co.lynde.yhklp.R
import co.valmera.app.data.model.batch.list.BatchCoownerSettings
import co.valmera.app.data.model.batch.list.BatchList
import co.valmera.app.ui.tutor.batchdetails.students.StudentsFragment

/**
 * The tutor's version of the tab screen. Besides the base listeners, it answers AttendanceFragment
 * and StudentsFragment, all tied to managing the batch.
 */
class BatchDetailsActivity : BatchTabsActivity(), AttendanceFragment.AttendanceListener,
    StudentsFragment.OnFragmentInteractionListener {

    override fun inject() = activityComponent.injectBatchDetailsActivity(this)

    /**
     * The attendance tab gets a default BatchCoownerSettings. None of these titles is
     * R.string.students, so setFacultiesExpanded(false) finds no match and the current tab stays.
     */
    override fun buildTabs(batch: BatchList): List<Pair<String, Fragment>> = listOf(
        getString(R.string.overview) to BatchOverviewFragment.newTutorInstance(batch, null),
        getString(R.string.attendance) to AttendanceFragment.newInstance(BatchCoownerSettings()),
        getString(R.string.free_tests) to TestFolderFragment.newInstance(batch.batchId.toString(), true),
        getString(R.string.homework) to HomeworkListFragment.newInstance(batch.batchCode, batch.name, batch.batchId ?: 0, batch.ownerId ?: 0, null),
        getString(R.string.announcements) to AnnouncementFragment.newBatchInstance(batch.batchCode, batch.batchId, batch.ownerId ?: 0, null, batch.name),
        getString(R.string.tests) to BatchTestsFragment.newInstance(batch, null),
        getString(R.string.study_material) to StudyMaterialFragment.newInstance(batch, null, false, 0),
        getString(R.string.resources) to ResourcesFragment.newInstance(batch, null, false, 0)
    )

    /**
     * True turns on the faculty picker, announcing, faculty access and owner answers in
     * BatchTabsActivity.
     */
    override fun canManage() = true

    /**
     * Null until showBatchDetail has stored the loaded batch.
     */
    override fun getBatch() = batch

    override fun canTakeAttendance() = canManage()

    /**
     * Opens AddStudentsActivity under RC_ADD_STUDENTS. A RESULT_OK there marks the batch changed
     * and reloads the overview.
     */
    override fun onAddStudents() = openAddStudents()
}
