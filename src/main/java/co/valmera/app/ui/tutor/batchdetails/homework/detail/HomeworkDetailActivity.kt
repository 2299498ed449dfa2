/*
 * The screen for HomeworkDetailView that the homework list opens (PARAM_HOMEWORK_ID): the homework's
 * title and attachments. Tapping an attachment removes it (HomeworkDetailPresenter.updateHomework);
 * Add attachment uploads a file picked on the device and adds it (HomeworkDetailPresenter.addAttachments);
 * once the server agrees the detail reloads and the list is told to reload. The tutor opens the
 * homework's submissions from here.
 */
package co.valmera.app.ui.tutor.batchdetails.homework.detail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.homework.HomeworkDetailPresenter
import app.homework.HomeworkDetailView
import app.upload.UploadDialog
import co.lynde.yhklp.R
import co.lynde.yhklp.databinding.ActivityHomeworkDetailBinding
import co.valmera.app.data.model.homework.AssignmentStudentDetail
import co.valmera.app.data.model.notices.history.Attachment
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.utils.AttachmentUtils
import co.valmera.app.ui.tutor.batchdetails.homework.selectStudent.SelectHomeworkStudentActivity
import javax.inject.Inject

open class HomeworkDetailActivity : BaseActivity(), HomeworkDetailView {

    @Inject
    lateinit var presenter: HomeworkDetailPresenter<HomeworkDetailView>

    lateinit var binding: ActivityHomeworkDetailBinding
    /**
     * Stays 0 when the extra is missing or not a number, for example "abc"; "42" becomes 42.
     */
    private var homeworkId = 0

    /**
     * Open, so a subclass can inject itself through its own component instead.
     */
    protected open fun inject() = activityComponent.injectHomeworkDetailActivity(this)

    protected open fun canOpenSubmissions() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        inject()
        binding = ActivityHomeworkDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        homeworkId = intent.getStringExtra("PARAM_HOMEWORK_ID")?.toIntOrNull() ?: 0
        // A subclass that returns false from canOpenSubmissions hides the submissions button.
        binding.btnSubmissions.visibility = if (canOpenSubmissions()) View.VISIBLE else View.GONE
        binding.btnAddAttachment.setOnClickListener {
            startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE), RC_ADD_ATTACHMENT)
        }
        binding.btnSubmissions.setOnClickListener {
            startActivity(Intent(this, SelectHomeworkStudentActivity::class.java).putExtra("PARAM_HOMEWORK_ID", homeworkId))
        }
        presenter.attachView(this)
        presenter.getHomeworkDetail(homeworkId)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other requests and cancelled picks are ignored.
        if (requestCode != RC_ADD_ATTACHMENT || resultCode != Activity.RESULT_OK) return
        // Stops here when the pick came back without a Uri.
        val picked = data?.data ?: return
        // The picked Uri is turned into a local path and uploaded as a one-item list.
        UploadDialog(this, arrayListOf(AttachmentUtils.fromUri(picked.toString(), this).localPath), dataManager,
            object : UploadDialog.UploadListener {
                override fun onUploadCancelled() {}

                override fun onUploadComplete(attachmentsArray: ArrayList<Attachment>) {
                    // If any attachment comes back with isUploaded equal to 2, an error shows and
                    // nothing is added; otherwise every attachment is added to this homework.
                    if (attachmentsArray.any { it.isUploaded == 2 }) showError(getString(R.string.failed_to_upload))
                    else presenter.addAttachments(homeworkId, attachmentsArray)
                }
            }).show()
    }

    override fun onDestroy() {
        // Detached before super.onDestroy, so the presenter holds no view once the screen is gone.
        presenter.detachView()
        super.onDestroy()
    }

    override fun showHomeworkDetail(it: AssignmentStudentDetail) {
        binding.tvTitle.text = it.title
        // Needed because this runs again after every change, when setUpdating reloads the detail;
        // without it the rows would pile up.
        binding.llAttachments.removeAllViews()
        // A null attachment list draws no rows.
        val attachments = it.attachments ?: ArrayList()
        for (attachment in attachments) {
            binding.llAttachments.addView(TextView(this).apply {
                // A null url is passed as an empty string.
                text = presenter.getFileName(attachment.url.orEmpty())
                setPadding(0, 16, 0, 16)
                setOnClickListener {
                    // Passes the list without the tapped attachment (Kotlin's minus drops only the
                    // first equal entry) and, separately, the tapped one alone.
                    presenter.updateHomework(homeworkId, ArrayList(attachments - attachment), arrayListOf(attachment))
                }
            })
        }
    }

    /**
     * Whatever the flag, marks the result RESULT_OK and asks for the detail again, which redraws
     * the rows through showHomeworkDetail.
     */
    override fun setUpdating(updating: Boolean) {
        setResult(Activity.RESULT_OK)
        presenter.getHomeworkDetail(homeworkId)
    }

    override fun showErrorState() {
    }

    companion object {
        /**
         * Matched in onActivityResult to pick out the file-picker result.
         */
        private const val RC_ADD_ATTACHMENT = 601
    }
}
