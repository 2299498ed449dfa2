/*
 * Online courses (MelriNorViewModel): whether the institute's online courses can be had, and a
 * course's content updates, more on "View more".
 */
package melrinor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.di.BaseFragment
import co.lynde.yhklp.R
import co.lynde.yhklp.databinding.FragmentMelriNorBinding
import co.valmera.app.ui.base.Status

class MelriNorFragment : BaseFragment() {

    private lateinit var binding: FragmentMelriNorBinding
    private lateinit var viewModel: MelriNorViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentMelriNorBinding.inflate(inflater, container, false)
        initRootView(binding.root)
        return binding.root
    }

    override fun onViewCreated(view: View) {
        // Runs before the view model is built from vmFactory.
        activityComponent.injectMelriNorFragment(this)
        viewModel = ViewModelProvider(this, vmFactory).get(MelriNorViewModel::class.java)
        // Read once here and reused by the Load more button for every later page.
        val courseId = requireArguments().getInt(PARAM_COURSE_ID)
        // Only SUCCESS and ERROR change the status line; any other status leaves its text as it
        // was.
        viewModel.courseFetchResult.observe(viewLifecycleOwner) {
            when (it.status) {
                Status.SUCCESS -> binding.tvStatus.setText(R.string.online_courses_available)
                Status.ERROR -> binding.tvStatus.setText(R.string.online_courses_unavailable)
                else -> {}
            }
        }
        // Each result adds its updates as new rows below the earlier ones, so pages pile up. The
        // button shows only while hasMore is true.
        viewModel.courseUpdates.observe(viewLifecycleOwner) { resource ->
            resource.data?.contentUpdates?.forEach { update ->
                binding.llUpdates.addView(TextView(requireContext()).apply { text = update.title })
            }
            binding.btnLoadMore.visibility = if (viewModel.hasMore) View.VISIBLE else View.GONE
        }
        // Clicks while a load is running are ignored, so the same page is not requested twice at
        // once.
        binding.btnLoadMore.setOnClickListener { if (!viewModel.loading) viewModel.fetchCourseUpdates(courseId) }
        // Both fetches start when the view is created: availability by institute id, and the first
        // page of updates by course id.
        viewModel.fetchMelriNor(requireArguments().getInt(PARAM_INSTITUTE_ID))
        viewModel.fetchCourseUpdates(courseId)
    }

    companion object {
        const val PARAM_INSTITUTE_ID = "PARAM_INSTITUTE_ID"
        const val PARAM_COURSE_ID = "PARAM_COURSE_ID"

        /**
         * The two ids come only from the arguments. requireArguments throws when none were set,
         * and a missing key reads as 0.
         */
        fun newInstance(instituteId: Int, courseId: Int) = MelriNorFragment().apply {
            arguments = Bundle().apply {
                putInt(PARAM_INSTITUTE_ID, instituteId)
                putInt(PARAM_COURSE_ID, courseId)
            }
        }
    }
}
