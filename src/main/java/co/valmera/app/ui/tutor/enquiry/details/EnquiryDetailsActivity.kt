/*
 * The screen for EnquiryActivitiesView that ActivityComponent names: one enquiry (PARAM_ENQUIRY_ID,
 * with the enquirer's PARAM_NAME and PARAM_MOBILE) and its pending follow-ups
 * (EnquiryActivitiesAdapter). A follow-up is added by its kind and a time still to come, and
 * tapping one marks it done; the status is changed from its line; the enquirer is added as a
 * student of chosen batches; the enquiry is deleted, which closes the screen.
 */
package co.valmera.app.ui.tutor.enquiry.details

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import app.enquiry.EnquiryActivitiesAdapter
import app.enquiry.EnquiryActivitiesView
import app.enquiry.MvpPresenter
import co.lynde.yhklp.R
import co.lynde.yhklp.databinding.ActivityEnquiryDetailsBinding
import co.valmera.app.data.model.base.BatchBaseModel
import co.valmera.app.data.model.enquiry.EnquiryActivity
import co.valmera.app.data.model.enquiry.EnquiryListActivityModel
import co.valmera.app.data.model.enquiry.EnquiryStatus
import co.valmera.app.ui.base.BaseActivity
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.util.Calendar
import javax.inject.Inject

/**
 * Registered both as the presenter's view and as the follow-up list's click listener, so presenter
 * results and row taps both arrive here.
 */
class EnquiryDetailsActivity : BaseActivity(), EnquiryActivitiesView, EnquiryActivitiesAdapter.ActivityClickListener {

    @Inject
    lateinit var presenter: MvpPresenter<EnquiryActivitiesView>

    lateinit var binding: ActivityEnquiryDetailsBinding

    lateinit var adapter: EnquiryActivitiesAdapter

    /**
     * Read on first use. It is -1 when the extra is missing, and every presenter call then
     * receives that -1.
     */
    private val enquiryId by lazy { intent.getIntExtra(PARAM_ENQUIRY_ID, -1) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection fills presenter, so it must come before attachView and every other presenter
        // call below.
        activityComponent.injectEnquiryDetailsActivity(this)
        binding = ActivityEnquiryDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        presenter.attachView(this)
        // The adapter starts empty and is also given the presenter. Setting listener is what
        // routes row taps to onItemClick.
        adapter = EnquiryActivitiesAdapter(this, ArrayList(), presenter)
        adapter.listener = this
        binding.rvActivities.layoutManager = LinearLayoutManager(this)
        binding.rvActivities.adapter = adapter
        binding.tvStatus.setOnClickListener { chooseStatus() }
        binding.btnAddActivity.setOnClickListener { addActivity() }
        // Nothing is shown here directly; the batches come back through onBatchesLoaded.
        binding.btnAddStudent.setOnClickListener { presenter.fetchBatches() }
        // The presenter reports a deletion through onEnquiryDeleted, which closes the screen.
        binding.btnDelete.setOnClickListener { presenter.deleteEnquiry(enquiryId, presenter.getCaretakerTutorId()) }
        // The loaded follow-ups arrive in onActivitiesLoaded.
        presenter.getEnquiryActivities(enquiryId, presenter.getCaretakerTutorId())
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    private fun chooseStatus() {
        // The tapped index picks from STATUSES, so the second item sends "converted". The label
        // changes only when onEnquiryStatusUpdated reports back.
        AlertDialog.Builder(this).setItems(STATUSES) { _, which ->
            val status = Gson().fromJson(JsonObject().apply { addProperty("value", STATUSES[which]) }, EnquiryStatus::class.java)
            presenter.updateEnquiryStatus(enquiryId, status, presenter.getCaretakerTutorId())
        }.show()
    }

    /** The kind of follow-up, then its date and time, which must be still to come. */
    private fun addActivity() {
        // These labels follow the order of FOLLOWUPS, so which = 1 shows the demo label and sends
        // "demo".
        val types = arrayOf(getString(R.string.followup_call), getString(R.string.followup_demo), getString(R.string.followup_counselling))
        AlertDialog.Builder(this).setItems(types) { _, which ->
            val time = Calendar.getInstance()
            DatePickerDialog(this, { _, year, month, day ->
                time.set(year, month, day)
                TimePickerDialog(this, { _, hour, minute ->
                    if (presenter.isPastTime(time, hour, minute)) return@TimePickerDialog showErrorRes(R.string.pick_future_time_follow_up)
                    time.set(Calendar.HOUR_OF_DAY, hour)
                    time.set(Calendar.MINUTE, minute)
                    // Only type and endTime are filled in on the EnquiryActivity that the
                    // presenter receives.
                    val activity = JsonObject().apply {
                        addProperty("type", FOLLOWUPS[which])
                        addProperty("endTime", presenter.formatCalendar(time))
                    }
                    presenter.addActivity(enquiryId, Gson().fromJson(activity, EnquiryActivity::class.java), presenter.getCaretakerTutorId())
                }, time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE), false).show()
            }, time.get(Calendar.YEAR), time.get(Calendar.MONTH), time.get(Calendar.DAY_OF_MONTH)).show()
        }.show()
    }

    /**
     * Tapping a follow-up marks it "completed". A follow-up with no id is sent as -1.
     */
    override fun onItemClick(enquiryActivity: EnquiryActivity) =
        presenter.updateActivity(enquiryId, enquiryActivity.id ?: -1, DONE, presenter.getCaretakerTutorId())

    /**
     * A null model or null data gives an empty list.
     */
    override fun onActivitiesLoaded(enquiryListActivityModel: EnquiryListActivityModel?) =
        adapter.replaceEnquiries(enquiryListActivityModel?.data ?: ArrayList())

    override fun onEnquiryStatusUpdated(status: EnquiryStatus?) {
        binding.tvStatus.text = status?.value
    }

    /** The batches the enquirer can join; those ticked get the enquirer as a student. */
    override fun onBatchesLoaded(batches: ArrayList<BatchBaseModel?>?) {
        // A null result shows nothing. Null entries are dropped before the dialog, so the names
        // and ticked both index the filtered list.
        val list = batches?.filterNotNull() ?: return
        // Every batch starts unticked.
        val ticked = BooleanArray(list.size)
        AlertDialog.Builder(this)
            .setMultiChoiceItems(list.map { it.name }.toTypedArray(), ticked) { _, which, on -> ticked[which] = on }
            .setPositiveButton(R.string.add_as_student) { _, _ ->
                val chosen = ArrayList<BatchBaseModel?>(list.filterIndexed { i, _ -> ticked[i] })
                // Name and mobile come from the opening intent, and they are null when its extras
                // are missing.
                presenter.addStudent(intent.getStringExtra(PARAM_NAME), intent.getStringExtra(PARAM_MOBILE), chosen, enquiryId)
            }
            .show()
    }

    override fun onStudentAdded() = showMessageRes(R.string.student_added)

    override fun onEnquiryDeleted() = finish()

    companion object {
        const val PARAM_ENQUIRY_ID = "PARAM_ENQUIRY_ID"
        const val PARAM_NAME = "PARAM_NAME"
        const val PARAM_MOBILE = "PARAM_MOBILE"
        // Keys of the follow-up kinds, in the same order as the labels in addActivity.
        private val FOLLOWUPS = arrayOf("call", "demo", "counselling")
        // Status values, in the order the status dialog lists them.
        private val STATUSES = arrayOf("open", "converted", "closed")
        private const val DONE = "completed"
    }
}
