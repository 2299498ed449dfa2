/*
 * The screen for AddClassView that ActivityComponent names: a batch's class timings, opened with the
 * batch's code and id (PARAM_BATCH_CODE, PARAM_BATCH_ID). The tutor picks the faculty and the
 * subject, then either weekdays with their time slots (DayAdapter) or one dated class with a name
 * and a start and end time, and saves them (AddClassPresenterContract). A saved class closes the
 * screen with RESULT_OK.
 */
package co.valmera.app.ui.tutor.createclass

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import app.helpers.DateFormatter
import app.ixdetia.AddClassPresenterContract
import app.ixdetia.AddClassView
import app.ixdetia.DayAdapter
import co.lynde.yhklp.R
import co.lynde.yhklp.databinding.ActivityCreateClassBinding
import co.valmera.app.data.model.base.NameId
import co.valmera.app.data.model.batch.overview.Timing
import co.valmera.app.data.model.days.DayV2
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.tutor.batchdetails.BatchTabsActivity.Companion.PARAM_BATCH_CODE
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.AppUtils
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject

/**
 * Kept open so that UpdateClassActivity can reuse this layout and setup and replace only inject
 * and save. The binding, the batch id and the one-time date are visible to it for that reason.
 */
open class CreateClassActivity : BaseActivity(), AddClassView, DayAdapter.DayListener {

    @Inject
    lateinit var presenter: AddClassPresenterContract<AddClassView>

    lateinit var binding: ActivityCreateClassBinding

    lateinit var dayAdapter: DayAdapter

    /**
     * Read on first use from the extra keyed by the literal "PARAM_BATCH_ID". When the extra is
     * absent the id is YesNo.INVALID, that is -1, and loadSubjects and the save calls then receive
     * that -1.
     */
    protected val batchId by lazy { intent.getIntExtra("PARAM_BATCH_ID", AppConstants.YesNo.INVALID.value) }

    /** The one-time class's date, as the server sends dates (DateFormatter.FORMAT_API). */
    protected var date: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before anything touches presenter, since the lateinit field is only filled by
        // injection. A subclass swaps in its own component method here.
        inject()
        binding = ActivityCreateClassBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Attached before the load calls below so that their results can reach showFaculties and
        // showSubjects. onDestroy detaches it again.
        presenter.attachView(this)
        // The day list starts empty. Days enter only through addDay and leave only through
        // onRemoveDay.
        dayAdapter = DayAdapter(ArrayList(), this)
        binding.rvDays.layoutManager = LinearLayoutManager(this)
        binding.rvDays.adapter = dayAdapter
        // The presenter, not the label, holds the picked faculty, and the label is redrawn from
        // presenter.getFaculty() after each pick. The subject works the same way.
        binding.tvFaculty.setOnClickListener { choose(presenter.getFaculties()) { presenter.setFaculty(it); showFaculties() } }
        binding.tvSubject.setOnClickListener { choose(presenter.getSubjects()) { presenter.setSubject(it); showSubjects() } }
        binding.cbOneTime.setOnCheckedChangeListener { _, oneTime -> showOneTime(oneTime) }
        binding.tvAddDay.setOnClickListener { addDay() }
        // The picker opens at the presenter's current start time, and the chosen HH:mm is stored
        // there before both labels are refreshed.
        binding.tvStartTime.setOnClickListener { pickTime(presenter.getStartTime()) { presenter.setStartTime(it); showTimes() } }
        binding.tvEndTime.setOnClickListener { pickTime(presenter.getEndTime()) { presenter.setEndTime(it); showTimes() } }
        binding.tvDate.setOnClickListener { pickDate() }
        binding.btnSave.setOnClickListener { save() }
        presenter.loadFaculties(intent.getStringExtra(PARAM_BATCH_CODE), -1, "")
        presenter.loadSubjects(batchId)
    }

    open fun inject() = activityComponent.injectCreateClassActivity(this)

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    /**
     * Two visibilities are copied rather than worked out again. This keeps the times layout
     * matching the one-time layout, and the day list matching the add-day button.
     */
    protected fun showOneTime(oneTime: Boolean) {
        binding.layoutOneTime.visibility = if (oneTime) View.VISIBLE else View.GONE
        binding.layoutTimes.visibility = binding.layoutOneTime.visibility
        binding.tvSubject.visibility = if (oneTime) View.GONE else View.VISIBLE
        binding.tvAddDay.visibility = if (oneTime) View.GONE else View.VISIBLE
        binding.rvDays.visibility = binding.tvAddDay.visibility
    }

    /** A weekly schedule needs a day and every slot to end after it starts; a one-time class its own times. */
    open fun save() {
        // A one-time class is checked only against the presenter's own start and end. It is then
        // sent with no day list and a single Timing.
        if (binding.cbOneTime.isChecked) {
            if (!presenter.isTimeRangeValid()) return showErrorRes(R.string.invalid_time_range)
            presenter.addClasses(null, batchId, oneTimeClass())
            return
        }
        val days = dayAdapter.getDays()
        if (days.isEmpty()) return showErrorRes(R.string.select_day_and_timings)
        val slots = days.flatMap { it.timingList }
        // Each slot's times are loaded into the presenter before isTimeRangeValid is asked, with a
        // missing time counting as an empty string. all() stops at the first slot that fails: with
        // 09:00–10:00 then 11:00–10:30, the second slot ends the check. The presenter is left
        // holding the times of the last slot tried.
        if (!slots.all { presenter.setStartTime(it.dayStartTime ?: ""); presenter.setEndTime(it.dayEndTime ?: ""); presenter.isTimeRangeValid() })
            return showErrorRes(R.string.invalid_time_range)
        presenter.addClasses(days, batchId, null)
    }

    /**
     * Only the six properties set below are filled in on the Timing, and isOneTimeClass is YES,
     * that is 1.
     */
    private fun oneTimeClass(): Timing = Gson().fromJson(JsonObject().apply {
        addProperty("isOneTimeClass", AppConstants.YesNo.YES.value)
        addProperty("className", binding.etClassName.text.toString())
        addProperty("date", date)
        addProperty("start", presenter.getStartTime())
        addProperty("end", presenter.getEndTime())
        addProperty("day", DateFormatter.getDate(date, DateFormatter.FORMAT_API))
    }, Timing::class.java)

    /** The weekdays not chosen yet; the one picked joins the list in weekday order. */
    private fun addDay() {
        val chosen = dayAdapter.getDays().map { it.dayNumber }
        // Calendar.SUNDAY to SATURDAY is 1 to 7. With Monday (2) and Wednesday (4) already chosen,
        // the dialog offers 1, 3, 5, 6 and 7; with all seven chosen it has no items.
        val free = (Calendar.SUNDAY..Calendar.SATURDAY).filter { it !in chosen }
        AlertDialog.Builder(this)
            .setItems(free.map { DateFormatter.getDayName(it) }.toTypedArray()) { _, which ->
                val days = ArrayList(dayAdapter.getDays())
                days.add(DayV2(free[which], DateFormatter.getDayName(free[which])))
                // Sorting by day number keeps the list Sunday first, whatever order the days were
                // added in.
                dayAdapter.updateDays(days.sortedBy { it.dayNumber })
            }
            .show()
    }

    override fun onDayChanged(day: DayV2, timingIndex: Int, dayPosition: Int, isStartTime: Boolean) {
        // The slot is changed in place, and updateDay then redraws that day's row at dayPosition.
        val timing = day.timingList[timingIndex]
        pickTime(if (isStartTime) timing.dayStartTime else timing.dayEndTime) {
            if (isStartTime) timing.dayStartTime = it else timing.dayEndTime = it
            dayAdapter.updateDay(day, dayPosition)
        }
    }

    override fun onRemoveDay(dayNumber: Int, dayText: String) {
        // Every entry with that day number goes, so a day and all its slots are removed together.
        dayAdapter.updateDays(dayAdapter.getDays().filter { it.dayNumber != dayNumber })
    }

    private fun choose(items: List<NameId>, chosen: (NameId) -> Unit) {
        AlertDialog.Builder(this)
            .setItems(items.map { it.name }.toTypedArray()) { _, which -> chosen(items[which]) }
            .show()
    }

    /** Picks a time of day, handed on as HH:mm. */
    private fun pickTime(time: String?, picked: (String) -> Unit) {
        // A time that cannot be read counts as midnight. Milliseconds become minutes, so
        // 34,200,000 ms gives 570 minutes and the picker opens at hour 9, minute 30.
        val minutes = (DateFormatter.getMillisSinceMidnight(time) ?: 0L) / 60_000
        // The false makes the picker show a 12-hour clock. The result is still 24-hour with two
        // digits each, using Locale.ROOT, so 9:05 PM is handed on as 21:05.
        TimePickerDialog(this, { _, hour, minute ->
            picked(String.format(Locale.ROOT, "%02d:%02d", hour, minute))
        }, (minutes / 60).toInt(), (minutes % 60).toInt(), false).show()
    }

    private fun pickDate() {
        // The picker opens on today's date.
        val today = Calendar.getInstance()
        DatePickerDialog(this, { _, year, month, day ->
            val picked = Calendar.getInstance().apply { set(year, month, day, 0, 0, 0); set(Calendar.MILLISECOND, 0) }
            // The picked day is fixed at 00:00:00.000 in the device's zone, and that instant is
            // written with FORMAT_API in UTC.
            date = SimpleDateFormat(DateFormatter.FORMAT_API, Locale.ROOT).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(picked.time)
            // Only the label uses DATE_FORMAT. The date field keeps the API form that oneTimeClass
            // and the subclass send.
            binding.tvDate.text = DateFormatter.convertDate(date, DateFormatter.FORMAT_API, DateFormatter.DATE_FORMAT)
        }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)).show()
    }

    protected fun showTimes() {
        // Both labels are redrawn from the presenter's times, passed through AppUtils.convertTime
        // for display.
        binding.tvStartTime.text = AppUtils.convertTime(presenter.getStartTime())
        binding.tvEndTime.text = AppUtils.convertTime(presenter.getEndTime())
    }

    private fun show(view: TextView, value: NameId?) {
        // A null choice clears the label.
        view.text = value?.name
    }

    override fun showFaculties() = show(binding.tvFaculty, presenter.getFaculty())

    override fun showSubjects() = show(binding.tvSubject, presenter.getSubject())

    override fun showEmptyState() {
        binding.tvEmpty.visibility = View.VISIBLE
    }

    override fun showClassAdded() = done(R.string.class_added)

    override fun showClassUpdated() = done(R.string.class_updated)

    private fun done(message: Int) {
        // The add and the update callbacks both end here. RESULT_OK tells the opening screen that
        // a class was saved, and then the screen closes.
        showMessageRes(message)
        setResult(RESULT_OK)
        finish()
    }
}
