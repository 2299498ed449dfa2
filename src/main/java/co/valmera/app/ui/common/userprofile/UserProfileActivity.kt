/*
 * A user's profile: the tabs that the server lists for the user named by PARAM_USER_ID
 * (GET /v2/profiles/users/tabs), a page each in a tab strip over a pager: the courses tab
 * (COURSES_TAB, its courses loaded first) as CourseProfileFragment and each sub-tab of a tab that
 * has sub-tabs (performance) as StudentPerformanceFragment, the assignments tab (ASSIGNMENTS_TAB) as
 * AssignmentFilterFragment. A tab of another kind gets no page.
 */
package co.valmera.app.ui.common.userprofile

import android.os.Bundle
import assignment.filter.AssignmentFilterFragment
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import co.lynde.yhklp.R
import co.lynde.yhklp.databinding.ActivityBatchDetailsBinding
import co.valmera.app.data.model.studentprofile.MetaData
import co.valmera.app.data.model.studentprofile.Tab
import co.valmera.app.data.model.studentprofile.TabsResponseModel
import co.valmera.app.data.model.studentprofile.course.CourseModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseActivity
import com.google.android.material.tabs.TabLayoutMediator
import course.CourseProfileFragment
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import student.performance.StudentPerformanceFragment

class UserProfileActivity : BaseActivity() {

    private lateinit var binding: ActivityBatchDetailsBinding
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectUserProfileActivity(this)
        binding = ActivityBatchDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val userId = intent.getIntExtra(PARAM_USER_ID, -1)
        load(dataManager.getProfileTabs(dataManager.accessToken, userId)) { showTabs(userId, it) }
    }

    private fun showTabs(userId: Int, response: TabsResponseModel) {
        val tabs = response.data?.tabs.orEmpty()
        if (tabs.none { it.tabCategory == COURSES_TAB }) return showPages(response.data?.metaData, tabs, emptyList())
        load(dataManager.getCoursesTab(dataManager.accessToken, userId, COURSES_TAB)) {
            showPages(response.data?.metaData, tabs, it.data.orEmpty())
        }
    }

    private fun showPages(meta: MetaData?, tabs: List<Tab>, courses: List<CourseModel>) {
        val pages: List<Pair<String?, () -> Fragment>> = tabs.flatMap { tab ->
            when {
                tab.tabCategory == COURSES_TAB -> listOf(tab.name to { CourseProfileFragment.newInstance(courses) })
                tab.tabCategory == ASSIGNMENTS_TAB -> listOf(tab.name to { AssignmentFilterFragment.newInstance(meta, tab) })
                !tab.subTabs.isNullOrEmpty() -> tab.subTabs.map { sub -> sub.name to { StudentPerformanceFragment.newInstance(meta, tab, sub) } }
                else -> emptyList()
            }
        }
        binding.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = pages.size
            override fun createFragment(position: Int) = pages[position].second()
        }
        TabLayoutMediator(binding.tabLayout, binding.viewPager, true, false) { tab, position -> tab.text = pages[position].first }.attach()
    }

    private fun <T : Any> load(call: Observable<T>, onSuccess: (T) -> Unit) {
        showLoading()
        disposables.add(call.subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui()).subscribe({
            hideLoading()
            onSuccess(it)
        }, {
            hideLoading()
            onError((it as? RetrofitException)?.errorMessage ?: getString(R.string.something_went_wrong))
        }))
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }

    companion object {
        const val PARAM_USER_ID = "PARAM_USER_ID"
        /** The tab category of a user's courses (the one the filter sheets load courses from). */
        const val COURSES_TAB = 3
        const val ASSIGNMENTS_TAB = 4
    }
}
