/*
 * The screen for HomeworkStudentsView, opened from a homework's detail (PARAM_HOMEWORK_ID): the
 * students who submitted it, page by page as the list scrolls, each with a checkbox and the number
 * of answers; Select all picks every submission, those loaded and those still to load
 * (StudentsAdapter.selectAll), and the rows unticked after it are left out. Approve sends the
 * selection, and an SMS to the students when asked (HomeworkStudentsPresenter.submitBulkApproval);
 * the list reloads once the server agrees. Opened by the add-homework screen with a batch
 * (PARAM_BATCH_CODE) instead, it lists the batch's students (loadBatchStudents) and Save hands the
 * students picked back to it.
 */
package co.valmera.app.ui.tutor.batchdetails.homework.selectStudent

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.lynde.yhklp.R
import co.lynde.yhklp.databinding.ActivityHomeworkStudentsBinding
import co.valmera.app.data.model.base.StudentBaseModel
import co.valmera.app.data.model.homework.AssignmentStudentDetailsModel
import co.valmera.app.ui.base.BaseActivity
import homework.HomeworkStudentsPresenter
import homework.HomeworkStudentsView
import homework.StudentsAdapter
import javax.inject.Inject

class SelectHomeworkStudentActivity : BaseActivity(), HomeworkStudentsView {

    @Inject
    lateinit var presenter: HomeworkStudentsPresenter<HomeworkStudentsView>

    lateinit var binding: ActivityHomeworkStudentsBinding
    private val adapter = StudentsAdapter(ArrayList())
    private var homeworkId = 0
    private var allSelected = false
    private val batchCode get() = intent.getStringExtra("PARAM_BATCH_CODE")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectSelectHomeworkStudentActivity(this)
        binding = ActivityHomeworkStudentsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        homeworkId = intent.getIntExtra("PARAM_HOMEWORK_ID", 0)
        binding.rvStudents.layoutManager = LinearLayoutManager(this)
        binding.rvStudents.adapter = adapter
        binding.rvStudents.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (!recyclerView.canScrollVertically(1) && presenter.hasNextPage() && !presenter.isLoading()) {
                    load(false)
                }
            }
        })
        adapter.setSelectionListener(object : StudentsAdapter.OnSelectionChangedListener {
            override fun onAllSelectionChanged(allSelected: Boolean) {
                binding.cbSelectAll.isChecked = allSelected
            }
        })
        binding.cbSelectAll.setOnClickListener {
            allSelected = binding.cbSelectAll.isChecked
            adapter.selectAll(allSelected)
        }
        binding.btnApprove.setOnClickListener {
            if (batchCode != null) return@setOnClickListener returnSelection()
            presenter.submitBulkApproval(homeworkId, ArrayList(adapter.getSelectedIds()), ArrayList(adapter.getUnselectedIds()),
                allSelected, if (binding.cbSendSms.isChecked) 1 else 0)
        }
        if (batchCode != null) binding.btnApprove.setText(R.string.save)
        presenter.attachView(this)
        load(true)
    }

    private fun load(refresh: Boolean) {
        batchCode?.let { presenter.loadBatchStudents(it, refresh, null) } ?: presenter.loadStudents(homeworkId, refresh, null)
    }

    /** The students picked for a new homework go back to the add-homework screen. */
    private fun returnSelection() {
        setResult(Activity.RESULT_OK, Intent()
            .putIntegerArrayListExtra("PARAM_SELECTED_STU", ArrayList(adapter.getSelectedIds()))
            .putIntegerArrayListExtra("PARAM_UNSELECTED_STU", ArrayList(adapter.getUnselectedIds()))
            .putExtra("PARAM_ALL_SELECT", allSelected)
            .putExtra("PARAM_SEND_SMS", if (binding.cbSendSms.isChecked) 1 else 0))
        finish()
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    override fun showStudents(isRefreshing: Boolean, students: ArrayList<StudentBaseModel>) {
        if (isRefreshing) adapter.setStudents(students) else adapter.addStudents(students)
    }

    override fun showSubmissions(isRefreshing: Boolean, students: AssignmentStudentDetailsModel) {
        showStudents(isRefreshing, ArrayList<StudentBaseModel>(students.students ?: ArrayList()))
    }

    override fun showApprovalSuccess() = load(true)
}
