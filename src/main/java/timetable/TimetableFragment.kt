/*
 * The day timetable (TimetablePresenter): the events of a date, more on "View more", deleting an
 * event, and a batch test's link opened from its event.
 */
package timetable

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.di.BaseFragment
import app.helpers.DateHelper
import co.lynde.yhklp.R
import co.lynde.yhklp.databinding.FragmentTimetableBinding
import co.valmera.app.data.model.base.TestBaseModel
import co.valmera.app.data.model.student.TestLinkModel
import co.valmera.app.data.model.timetable.TimetableEvent
import java.util.ArrayList
import javax.inject.Inject

class TimetableFragment : BaseFragment(), TimetableView {

    @Inject
    lateinit var presenter: TimetablePresenter<TimetableView>

    private lateinit var binding: FragmentTimetableBinding

    /**
     * The date passed to newInstance, or today when none was given.
     */
    private val date get() = arguments?.getString(PARAM_DATE) ?: DateHelper.today(null)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentTimetableBinding.inflate(inflater, container, false)
        initRootView(binding.root)
        return binding.root
    }

    override fun onViewCreated(view: View) {
        // Injection has to come first, because the presenter is used straight after.
        activityComponent.injectTimetableFragment(this)
        presenter.attachView(this)
        binding.tvDate.text = presenter.formatDate(date)
        // "View more" appends the next page instead of replacing the list.
        binding.btnLoadMore.setOnClickListener { load(false) }
        load(true)
    }

    override fun onDestroyView() {
        // The view is detached before it is torn down, so presenter callbacks stop reaching a
        // destroyed binding.
        presenter.detachView()
        super.onDestroyView()
    }

    private fun load(replace: Boolean) {
        // A replacing load is always sent, while an appending one is skipped while a request runs,
        // so repeated taps don't fetch the same page twice.
        if (!presenter.isLoading() || replace) presenter.fetchTimetable(null, date, hashSetOf(), 0, replace)
    }

    override fun showTimetableEvents(timeTableEvents: ArrayList<TimetableEvent>?, dateString: String?, shouldReplace: Boolean?) {
        // A replacing load clears the old rows; otherwise the new events are added below them.
        if (shouldReplace == true) binding.llEvents.removeAllViews()
        timeTableEvents?.forEach { event ->
            val row = LinearLayout(requireContext()).apply { orientation = LinearLayout.HORIZONTAL }
            row.addView(TextView(requireContext()).apply {
                // Start, end and title are joined by two spaces, and missing parts are left out.
                text = listOfNotNull(event.startTime, event.endTime, event.title).joinToString("  ")
                // Only events that carry a batch test respond to a tap, by fetching that test's
                // link.
                event.batchTest?.let { test -> setOnClickListener { presenter.fetchTestLink(test) } }
            }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            row.addView(Button(requireContext()).apply {
                setText(R.string.delete)
                // An event without an id ignores the Delete tap.
                setOnClickListener { event.eventId?.let { presenter.deleteEvent(it) } }
            })
            binding.llEvents.addView(row)
        }
        // This is set again after every page, so the button hides once the presenter reports no
        // more pages.
        binding.btnLoadMore.visibility = if (presenter.hasMorePages()) View.VISIBLE else View.GONE
    }

    override fun onEventDeleted() {
        // After a delete the day is loaded again from its first page, replacing the rows.
        load(true)
    }

    override fun showTestLink(testLink: TestLinkModel.TestLink?, batchTest: TestBaseModel?) {
        // Nothing opens when the link or its url is null.
        testLink?.url?.let { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it))) }
    }

    companion object {
        const val PARAM_DATE = "PARAM_DATE"

        /**
         * The date goes into the arguments and is read back by the date property.
         */
        fun newInstance(date: String?) = TimetableFragment().apply {
            arguments = Bundle().apply { putString(PARAM_DATE, date) }
        }
    }
}
