/*
 * A student's attendance for one batch, month by month (StudentAttendancePresenter): the records
 * of the month, more on "View more", and a record's feedback (text and rating) in a dialog.
 */
package attendance

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.di.BaseFragment
import co.lynde.yhklp.R
import co.lynde.yhklp.databinding.FragmentAttendanceReportBinding
import co.valmera.app.data.model.attendance.StudentAttendance
import co.valmera.app.data.model.attendance.StudentAttendanceModel
import java.util.Calendar
import javax.inject.Inject

class AttendanceReportFragment : BaseFragment(), StudentAttendanceView {

    @Inject
    lateinit var presenter: StudentAttendancePresenter<StudentAttendanceView>

    private lateinit var binding: FragmentAttendanceReportBinding
    private var feedbackDialog: AlertDialog? = null

    /**
     * Read from the arguments on each use; requireArguments throws if the fragment was built
     * without them, and a missing key reads as 0.
     */
    private val batchId get() = requireArguments().getInt(PARAM_BATCH_ID)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentAttendanceReportBinding.inflate(inflater, container, false)
        initRootView(binding.root)
        return binding.root
    }

    override fun onViewCreated(view: View) {
        // Injection comes first because presenter is lateinit, and the view is attached before the
        // first load so that results have somewhere to go.
        activityComponent.injectAttendanceReportFragment(this)
        presenter.attachView(this)
        presenter.setCalendar(Calendar.getInstance())
        binding.btnLoadMore.setOnClickListener {
            // The isLoading check stops repeated taps from starting overlapping page loads.
            if (!presenter.isLoading()) presenter.loadAttendanceForMonth(batchId, true)
        }
        presenter.loadAttendanceForMonth(batchId, false)
    }

    override fun onDestroyView() {
        presenter.detachView()
        super.onDestroyView()
    }

    override fun showAttendance(attendanceData: StudentAttendanceModel.AttendanceData?, fromPagination: Boolean) {
        // A first load replaces the rows; a page from View more is appended under them.
        if (!fromPagination) binding.llRecords.removeAllViews()
        attendanceData?.studentAttendances?.forEach { record ->
            binding.llRecords.addView(TextView(requireContext()).apply {
                /**
                 * listOfNotNull drops a null status or feedback, and a null date goes to
                 * formatDate as an empty string.
                 */
                text = listOfNotNull(presenter.formatDate(record.date ?: ""), record.status, record.feedback)
                    .joinToString("  ")
                setPadding(0, 16, 0, 16)
                setOnClickListener { openFeedback(record) }
            })
        }
        binding.btnLoadMore.visibility = if (presenter.isMoreAvailable()) View.VISIBLE else View.GONE
    }

    private fun openFeedback(record: StudentAttendance) {
        val text = EditText(requireContext()).apply { setText(record.feedback) }
        // rating is stored as text: "4" shows four stars, while null or unparsable text shows
        // none.
        val rating = RatingBar(requireContext()).apply { numStars = 5; rating = record.rating?.toFloatOrNull() ?: 0f }
        val form = LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            addView(text)
            addView(rating, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        feedbackDialog = AlertDialog.Builder(requireContext())
            .setTitle(R.string.feedback)
            .setView(form)
            .setPositiveButton(R.string.submit, null)
            .show()
        feedbackDialog?.getButton(AlertDialog.BUTTON_POSITIVE)?.setOnClickListener {
            record.feedback = text.text.toString()
            // The bar can land on half stars, and toInt truncates them: 3.5 is saved as "3".
            record.rating = rating.rating.toInt().toString()
            presenter.submitFeedback(batchId, record)
        }
    }

    override fun hideFeedbackDialog() {
        // Dismisses only the most recently opened dialog and does nothing if none has been opened.
        feedbackDialog?.dismiss()
    }

    companion object {
        const val PARAM_BATCH_ID = "PARAM_BATCH_ID"

        fun newInstance(batchId: Int) = AttendanceReportFragment().apply {
            // Kept in the arguments Bundle, the id survives the system recreating the fragment.
            arguments = Bundle().apply { putInt(PARAM_BATCH_ID, batchId) }
        }
    }
}
