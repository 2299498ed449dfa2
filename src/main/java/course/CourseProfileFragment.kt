/*
 * The courses page of a user's profile (ActivityComponent names it): the courses handed to it
 * (ARG_COURSES, their JSON) in CourseListAdapter's rows; a tap opens the course.
 */
package course

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.di.BaseFragment
import app.profile.course.CourseListAdapter
import co.lynde.yhklp.databinding.FragmentCourseProfileBinding
import co.valmera.app.data.model.studentprofile.course.CourseModel
import co.valmera.app.ui.common.videostore.coursedetail.CourseDetailActivity
import com.google.gson.Gson

class CourseProfileFragment : BaseFragment(), CourseListAdapter.CourseClickListener {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentCourseProfileBinding.inflate(inflater, container, false)
        val courses = Gson().fromJson(requireArguments().getString(ARG_COURSES), Array<CourseModel>::class.java)
        binding.rvCourses.layoutManager = LinearLayoutManager(context)
        binding.rvCourses.adapter = CourseListAdapter(requireContext(), ArrayList(courses.toList()), this)
        return binding.root
    }

    override fun onCourseClick(course: CourseModel) {
        startActivity(Intent(context, CourseDetailActivity::class.java)
            .putExtra(CourseDetailActivity.PARAM_COURSE_ID, course.id ?: -1)
            .putExtra(CourseDetailActivity.PARAM_COURSE_NAME, course.name))
    }

    override fun onMoreClick(course: CourseModel) = onCourseClick(course)

    companion object {
        const val ARG_COURSES = "ARG_COURSES"

        fun newInstance(courses: List<CourseModel>) = CourseProfileFragment().apply {
            arguments = Bundle().apply { putString(ARG_COURSES, Gson().toJson(courses)) }
        }
    }
}
