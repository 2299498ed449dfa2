/*
 * Recommending a course to students: the screen for RecommendCourseView (ActivityComponent names
 * it), driven by RecommendCoursePresenterImpl. It takes the course (extra PARAM_COURSE_ID) and the
 * recipients (extra PARAM_RECIPIENTS), which can be removed from the list, and sends the title and
 * message, with an SMS when asked.
 */
package co.valmera.app.ui.common.videostore.recommendCourse

import android.app.Activity
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import app.recommend.RecipientAdapter
import app.recommend.RecommendCoursePresenter
import app.recommend.RecommendCourseView
import co.lynde.yhklp.databinding.ActivityRecommendCourseBinding
import co.valmera.app.data.model.videostore.recommendCourse.RecommendUser
import co.valmera.app.ui.base.BaseActivity
import javax.inject.Inject

class RecommendCourseActivity : BaseActivity(), RecommendCourseView, RecipientAdapter.DeleteItemListener {

    @Inject
    lateinit var presenter: RecommendCoursePresenter<RecommendCourseView>

    lateinit var binding: ActivityRecommendCourseBinding
    /**
     * The adapter is given this same list object, so the send uses whatever the list holds at tap
     * time.
     */
    private val recipients = ArrayList<RecommendUser>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectRecommendCourseActivity(this)
        binding = ActivityRecommendCourseBinding.inflate(layoutInflater)
        setContentView(binding.root)
        presenter.attachView(this)
        // A missing extra leaves the list empty.
        intent.getParcelableArrayListExtra<RecommendUser>(PARAM_RECIPIENTS)?.let { recipients.addAll(it) }
        binding.rvRecipients.layoutManager = LinearLayoutManager(this)
        binding.rvRecipients.adapter = RecipientAdapter(this, recipients, true, this)
        binding.btnRecommend.setOnClickListener {
            // The loading indicator is shown before the request is made.
            showLoading()
            // The course id is -1 when its extra is missing. Title and message are sent as typed,
            // even when empty.
            presenter.recommendCourse(
                intent.getIntExtra(PARAM_COURSE_ID, -1),
                binding.etTitle.text.toString(),
                binding.etMessage.text.toString(),
                binding.cbSendSms.isChecked,
                recipients
            )
        }
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    override fun onRecommendComplete() {
        // RESULT_OK lets the caller tell a sent recommendation apart from a back press, which
        // leaves the default cancelled result.
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * Errors go to the base screen's onError, and the screen stays open.
     */
    override fun showErrorMessage(message: String) = onError(message)

    companion object {
        const val PARAM_COURSE_ID = "PARAM_COURSE_ID"
        const val PARAM_RECIPIENTS = "PARAM_RECIPIENTS"
    }
}
