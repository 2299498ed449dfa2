/*
 * The screen for HomeworkStudentsView, opened from a homework's detail (PARAM_HOMEWORK_ID): the
 * students who submitted it, page by page as the list scrolls, each with a checkbox and the number
 * of answers; Select all picks every submission, those loaded and those still to load
 * (StudentsAdapter.selectAll), and the rows unticked after it are left out. Approve sends the
 * selection, and an SMS to the students when asked (HomeworkStudentsPresenter.submitBulkApproval);
 * the list reloads once the server agrees.
 */
package co.valmera.app.ui.tutor.batchdetails.homework.selectStudent

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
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
                    presenter.loadStudents(homeworkId, false, null)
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
            presenter.submitBulkApproval(homeworkId, ArrayList(adapter.getSelectedIds()), ArrayList(adapter.getUnselectedIds()),
                allSelected, if (binding.cbSendSms.isChecked) 1 else 0)
        }
        presenter.attachView(this)
        presenter.loadStudents(homeworkId, true, null)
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

    override fun showApprovalSuccess() = presenter.loadStudents(homeworkId, true, null)
}
