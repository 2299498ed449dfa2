/*
 * The add-homework screen that the homework list opens (PARAM_BATCH_ID): the homework's title,
 * instructions, submission date (a week ahead unless another day is picked) and students (all the
 * batch's, PARAM_TOTAL_STU, unless others are picked on SelectHomeworkStudentActivity). Saving
 * creates it for the batch (DataManager.createHomework) and answers RESULT_OK, on which the list
 * reloads.
 */
package co.valmera.app.ui.tutor.batchdetails.homework.createupdate.create

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import co.lynde.yhklp.R
import co.lynde.yhklp.databinding.ActivityAddHomeworkBinding
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.tutor.batchdetails.homework.selectStudent.SelectHomeworkStudentActivity
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/**
 * The user fills the form, may pick students on another screen, and then save builds a JSON body
 * and sends it through dataManager.createHomework. Success finishes with RESULT_OK; failure keeps
 * the screen open with the error.
 */
class AddHomeworkActivity : BaseActivity() {

    private lateinit var binding: ActivityAddHomeworkBinding
    private val disposables = CompositeDisposable()
    /**
     * Seven days from now at the current time of day. The picker only replaces year, month and
     * day, so a screen opened at 10:15 sends 10:15 on whichever day is picked.
     */
    private val submissionDate = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 7) }
    /**
     * Holds the selection screen's last result intent. The starting value says "all selected" with
     * no lists, so the count shows PARAM_TOTAL_STU.
     */
    private var students = Intent().putExtra("PARAM_ALL_SELECT", true)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectAddHomeworkActivity(this)
        binding = ActivityAddHomeworkBinding.inflate(layoutInflater)
        setContentView(binding.root)
        showSubmissionDate()
        binding.tvSubmissionDate.setOnClickListener {
            // DatePickerDialog's months are zero-based like Calendar's, so they pass through
            // unchanged.
            DatePickerDialog(this, { _, year, month, day ->
                submissionDate.set(year, month, day)
                showSubmissionDate()
            }, submissionDate.get(Calendar.YEAR), submissionDate.get(Calendar.MONTH), submissionDate.get(Calendar.DAY_OF_MONTH)).show()
        }
        showStudents()
        binding.tvStudents.setOnClickListener {
            startActivityForResult(Intent(this, SelectHomeworkStudentActivity::class.java)
                .putExtra("PARAM_BATCH_CODE", intent.getStringExtra("PARAM_BATCH_CODE")), RC_SELECT_STUDENTS)
        }
        binding.btnSave.setOnClickListener { save() }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or empty selection keeps the previous choice.
        if (requestCode == RC_SELECT_STUDENTS && resultCode == Activity.RESULT_OK && data != null) {
            students = data
            showStudents()
        }
    }

    private fun showStudents() {
        // With all selected, the count is the total minus the excluded students; 30 students with
        // 2 unselected show 28. Otherwise only the picked ids count.
        val count = if (students.getBooleanExtra("PARAM_ALL_SELECT", false))
            intent.getIntExtra("PARAM_TOTAL_STU", 0) - idsOf("PARAM_UNSELECTED_STU").size()
        else idsOf("PARAM_SELECTED_STU").size()
        binding.tvStudents.text = getString(R.string.students_count, count)
    }

    /**
     * Builds a new array on each call; a missing extra gives an empty array.
     */
    private fun idsOf(key: String) = JsonArray().apply { students.getIntegerArrayListExtra(key)?.forEach { add(it) } }

    override fun onDestroy() {
        // Disposes a pending create request so its callbacks cannot run after the screen is gone.
        disposables.clear()
        super.onDestroy()
    }

    private fun showSubmissionDate() {
        binding.tvSubmissionDate.text = getString(R.string.submit_by, DateFormat.getDateInstance().format(submissionDate.time))
    }

    private fun save() {
        val title = binding.etTitle.text.toString().trim()
        // An empty title stops here, showing the error, and nothing is sent.
        if (title.isEmpty()) return showError(getString(R.string.please_enter_name_here))
        val body = JsonObject().apply {
            addProperty("title", title)
            addProperty("description", binding.etDescription.text.toString().trim())
            // Formatted in UTC, so the literal Z holds; 10:15 at UTC+05:30 is sent as
            // 04:45:00.000.
            addProperty("submissionDate", SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
                .apply { timeZone = TimeZone.getTimeZone("UTC") }.format(submissionDate.time))
            // Both id lists are sent whatever isAllSelected says; the server gets the flag
            // alongside them.
            add("selectedStudents", idsOf("PARAM_SELECTED_STU"))
            add("unselectedStudents", idsOf("PARAM_UNSELECTED_STU"))
            addProperty("isAllSelected", students.getBooleanExtra("PARAM_ALL_SELECT", false))
            addProperty("sendSMS", students.getIntExtra("PARAM_SEND_SMS", 0))
        }
        showLoading()
        // A missing PARAM_BATCH_ID is sent as 0.
        disposables.add(dataManager.createHomework(dataManager.accessToken, intent.getIntExtra("PARAM_BATCH_ID", 0), body)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({
                hideLoading()
                // RESULT_OK is what makes the homework list reload.
                setResult(Activity.RESULT_OK)
                finish()
            }, {
                hideLoading()
                // Errors that are not RetrofitException pass a null message to onError.
                onError((it as? RetrofitException)?.errorMessage)
            }))
    }

    companion object {
        private const val RC_SELECT_STUDENTS = 602
    }
}
