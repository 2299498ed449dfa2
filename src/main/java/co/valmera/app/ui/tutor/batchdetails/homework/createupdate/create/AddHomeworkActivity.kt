/*
 * The add-homework screen that the homework list opens (PARAM_BATCH_ID): the homework's title,
 * instructions and submission date (a week ahead unless another day is picked). Saving creates it
 * for the batch (DataManager.createHomework) and answers RESULT_OK, on which the list reloads.
 */
package co.valmera.app.ui.tutor.batchdetails.homework.createupdate.create

import android.app.Activity
import android.app.DatePickerDialog
import android.os.Bundle
import co.lynde.yhklp.R
import co.lynde.yhklp.databinding.ActivityAddHomeworkBinding
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseActivity
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

class AddHomeworkActivity : BaseActivity() {

    private lateinit var binding: ActivityAddHomeworkBinding
    private val disposables = CompositeDisposable()
    private val submissionDate = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 7) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectAddHomeworkActivity(this)
        binding = ActivityAddHomeworkBinding.inflate(layoutInflater)
        setContentView(binding.root)
        showSubmissionDate()
        binding.tvSubmissionDate.setOnClickListener {
            DatePickerDialog(this, { _, year, month, day ->
                submissionDate.set(year, month, day)
                showSubmissionDate()
            }, submissionDate.get(Calendar.YEAR), submissionDate.get(Calendar.MONTH), submissionDate.get(Calendar.DAY_OF_MONTH)).show()
        }
        binding.btnSave.setOnClickListener { save() }
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }

    private fun showSubmissionDate() {
        binding.tvSubmissionDate.text = getString(R.string.submit_by, DateFormat.getDateInstance().format(submissionDate.time))
    }

    private fun save() {
        val title = binding.etTitle.text.toString().trim()
        if (title.isEmpty()) return showError(getString(R.string.please_enter_name_here))
        val body = JsonObject().apply {
            addProperty("title", title)
            addProperty("description", binding.etDescription.text.toString().trim())
            addProperty("submissionDate", SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
                .apply { timeZone = TimeZone.getTimeZone("UTC") }.format(submissionDate.time))
        }
        showLoading()
        disposables.add(dataManager.createHomework(dataManager.accessToken, intent.getIntExtra("PARAM_BATCH_ID", 0), body)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({
                hideLoading()
                setResult(Activity.RESULT_OK)
                finish()
            }, {
                hideLoading()
                onError((it as? RetrofitException)?.errorMessage)
            }))
    }
}
