/*
 * The bundle recommendation screen, the context SoltaViaAdapter reports selections to: it loads the
 * courses recommended with a course (PARAM_COURSE_ID, from the course's page) and shows the number
 * of courses chosen.
 */
package co.valmera.app.ui.common.recommendcourse

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import app.soltavia.SoltaViaAdapter
import co.lynde.yhklp.R
import co.lynde.yhklp.databinding.ActivityRecommendBundleBinding
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.common.videostore.coursedetail.CourseDetailActivity
import io.reactivex.disposables.Disposable

/**
 * Fills a list through SoltaViaAdapter with the courses recommended for the given course id. The
 * request runs on the io scheduler, and its result is bound on the ui scheduler. The adapter calls
 * onSelectionChanged with the full set of chosen ids, which updates the count label. The one
 * request is kept so that onDestroy can dispose it.
 */
class RecommendBundleCourseActivity : BaseActivity(), SoltaViaAdapter.SelectionListener {

    private val binding by lazy { ActivityRecommendBundleBinding.inflate(layoutInflater) }
    private var request: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        activityComponent.injectRecommendBundleCourseActivity(this)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        val adapter = SoltaViaAdapter(this, null)
        binding.rvBundle.layoutManager = LinearLayoutManager(this)
        binding.rvBundle.adapter = adapter
        // If the extra is missing, the id is -1, and the request still sends "-1".
        val courseId = intent.getIntExtra(CourseDetailActivity.PARAM_COURSE_ID, -1)
        request = dataManager.getRecommendedCourses(dataManager.accessToken, courseId.toString())
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ adapter.bindBundle(it) }, { onError((it as? RetrofitException)?.getErrorMessage()) })
    }

    override fun onDestroy() {
        // Disposing stops a late reply from being bound to the adapter after the screen is gone.
        request?.dispose()
        super.onDestroy()
    }

    override fun onSelectionChanged(selectedIds: HashSet<Int>) {
        // The set's size both picks the plural form and fills in the number. For example, 1 picks
        // the singular form and shows 1.
        binding.tvSelected.text = resources.getQuantityString(R.plurals.courses_selected, selectedIds.size, selectedIds.size)
    }
}
