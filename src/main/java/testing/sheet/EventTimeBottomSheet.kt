/*
 * Lets the user turn an event's start and end on or off and pick each one as a date, then a time,
 * and reports the result through FreeTestBottomSheetCallback. Tapping an enabled text view opens a
 * DatePickerFragment. Its choice opens a TimePickerFragment, whose hour and minute are written
 * into that side's Calendar, shown, and stored in startTime or endTime. Those fields are shared by
 * the switch handlers and onConfirmClicked. A picked moment earlier than now is refused: its
 * switch is turned off and an error is shown.
 */
package testing.sheet

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.di.BaseSheetFragment
import app.helpers.DateFormatter
import co.valmera.app.utils.AppUtils
import co.lynde.yhklp.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import co.lynde.yhklp.databinding.EventTimeBinding
import extensions.highlight
import utils.isNotNullOrEmpty
import pickers.DatePickerFragment
import pickers.TimePickerFragment
import java.util.Calendar
import java.util.Locale

class EventTimeBottomSheet(private var callback: FreeTestBottomSheetCallback, private var startText: String?, private var endText: String?) : BaseSheetFragment() {
    private lateinit var binding: EventTimeBinding
    /**
     * Set in setupViews and reused across picks, so reopening a picker starts from the last chosen
     * date and time.
     */
    private var startCalendar: Calendar? = null
    private var endCalendar: Calendar? = null
    // default start is three minutes from now
    private var startTime: Long = System.currentTimeMillis() + 3 * 60 * 1000
    private var endTime: Long = System.currentTimeMillis()

    companion object {}

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)
        val behavior = dialog.behavior
        behavior.isDraggable = false
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = EventTimeBinding.inflate(inflater, container, false)
        setupViews()
        return binding.root
    }

    private fun setupViews() {
        startCalendar = Calendar.getInstance()
        endCalendar = Calendar.getInstance()
        // Prefilled values turn the switch on before the listeners below are attached, so
        // onStartSwitchChanged does not run and overwrite the given text with startTime; the time
        // reported on Confirm is the one the text shows.
        if (startText.isNotNullOrEmpty()) {
            binding.tvStartDateAndTime.text = startText
            startTime = AppUtils.stringToDate(startText!!, DateFormatter.DEFAULT_FORMAT).time
            binding.switchStartTime.isChecked = true
            binding.tvStartDateAndTime.isEnabled = true
            binding.tvStartDateAndTime.background = ContextCompat.getDrawable(requireContext(), R.drawable.shape_rectangle_filled_white_outline_gray_r6)
        }
        if (endText.isNotNullOrEmpty()) {
            binding.tvEndDateAndTime.text = endText
            endTime = AppUtils.stringToDate(endText!!, DateFormatter.DEFAULT_FORMAT).time
            binding.switchEndTime.isChecked = true
            binding.tvEndDateAndTime.isEnabled = true
            binding.tvEndDateAndTime.background = ContextCompat.getDrawable(requireContext(), R.drawable.shape_rectangle_filled_white_outline_gray_r6)
        }
        binding.switchStartTime.setOnCheckedChangeListener { compoundButton, isChecked ->
            onStartSwitchChanged(compoundButton, isChecked)
        }
        binding.switchEndTime.setOnCheckedChangeListener { compoundButton, isChecked ->
            onEndSwitchChanged(compoundButton, isChecked)
        }
        binding.tvStartDateAndTime.setOnClickListener {
            onStartTimeClicked(it)
        }
        binding.tvEndDateAndTime.setOnClickListener {
            onEndTimeClicked(it)
        }
        binding.btnConfirm.setOnClickListener { onConfirmClicked(it) }
        binding.btnCancel.setOnClickListener { onCancelClicked(it) }
    }

    private fun onStartSwitchChanged(compoundButton: CompoundButton, isChecked: Boolean) {
        // The text view is enabled only while the switch is on, so it takes taps only then.
        binding.tvStartDateAndTime.isEnabled = binding.switchStartTime.isChecked
        binding.tvStartTimeError.visibility = View.GONE
        if (isChecked) {
            binding.tvStartDateAndTime.background = ContextCompat.getDrawable(requireContext(), R.drawable.shape_rectangle_filled_white_outline_gray_r6)
            // Turning the switch on shows the stored startTime, which stays the three-minute
            // default until a pick changes it.
            binding.tvStartDateAndTime.text = DateFormatter.formatDateTime(startTime)
        } else {
            binding.tvStartDateAndTime.background = ContextCompat.getDrawable(requireContext(), R.drawable.shape_rectangle_filled_gray_outline_gray_r6)
            binding.tvStartDateAndTime.text = ""
        }
    }

    private fun onEndSwitchChanged(compoundButton: CompoundButton, isChecked: Boolean) {
        binding.tvEndDateAndTime.isEnabled = binding.switchEndTime.isChecked
        binding.tvEndTimeError.visibility = View.GONE
        // Example: startTime 10:00 gives endTime 13:00, which is 10,800,000 ms later. This runs on
        // every change of the end switch while start is on, even when turning it off, and it
        // replaces any earlier end pick.
        if (binding.switchStartTime.isChecked) {
            // default end is three hours after the start
            endTime = startTime + (3 * 60 * 60 * 1000)
            binding.tvEndDateAndTime.text = DateFormatter.formatDateTime(endTime)
        }
        if (isChecked) {
            binding.tvEndDateAndTime.background = ContextCompat.getDrawable(requireContext(), R.drawable.shape_rectangle_filled_white_outline_gray_r6)
        } else {
            binding.tvEndDateAndTime.background = ContextCompat.getDrawable(requireContext(), R.drawable.shape_rectangle_filled_gray_outline_gray_r6)
            binding.tvEndDateAndTime.text = ""
        }
    }

    private fun onStartTimeClicked(view: View) {
        binding.tvStartTimeError.visibility = View.GONE
        startCalendar?.let {
            showDatePicker(it, binding.tvStartDateAndTime, true, binding.tvStartTimeError)
        }
    }

    private fun onEndTimeClicked(view: View) {
        binding.tvEndTimeError.visibility = View.GONE
        endCalendar?.let {
            showDatePicker(it, binding.tvEndDateAndTime, false, binding.tvEndTimeError)
        }
    }

    private fun onConfirmClicked(view: View) {
        // Text is uppercased with Locale.ROOT so the result does not depend on the device locale.
        if (binding.switchStartTime.isChecked) {
            callback.onStartTimeSelected(binding.tvStartDateAndTime.text.toString().uppercase(Locale.ROOT),
                startTime)
        } else {
            // A disabled start is reported as the anytime string with -1 in place of a time; a
            // disabled end is reported as an empty string with -1.
            callback.onStartTimeSelected(getString(R.string.anytime),
                -1)
        }
        if (binding.switchEndTime.isChecked) {
            callback.onEndTimeSelected(binding.tvEndDateAndTime.text.toString().uppercase(Locale.ROOT),
                endTime)
        } else {
            callback.onEndTimeSelected("",
                -1)
        }
        dismiss()
    }

    private fun onCancelClicked(view: View) {
        dismiss()
    }

    private fun applyTimeSelection(calendar: Calendar, textPicker: TextView, isStartTime: Boolean, errorText: TextView, newHour: Int, newMinute: Int) {
        // applyDateSelection has already set the date fields, so only hour and minute change here;
        // seconds and milliseconds keep whatever the calendar held.
        calendar.set(Calendar.HOUR_OF_DAY, newHour)
        calendar.set(Calendar.MINUTE, newMinute)
        // calendar.time.time gives the epoch millis of the combined date and time.
        val newTime = calendar.time.time
        val isPast = calendar.time.before(Calendar.getInstance().time)
        textPicker.text = DateFormatter.formatPickedDateTime(newTime)
        if (!isPast && isStartTime) {
            startTime = newTime
        } else if (!isPast) {
            endTime = newTime
        }

        // a time in the past is rejected and the switch is turned off
        if (isPast) {
            if (isStartTime) {
                binding.switchStartTime.isChecked = false
            } else {
                binding.switchEndTime.isChecked = false
            }
            textPicker.text = ""
            errorText.text = getString(R.string.event_time_after_current_time)
            errorText.visibility = View.VISIBLE
            errorText.highlight()
        }
    }

    private fun applyDateSelection(calendar: Calendar, textPicker: TextView, isStartTime: Boolean, errorText: TextView, newYear: Int, newMonth: Int, newDay: Int) {
        calendar.set(Calendar.YEAR, newYear)
        calendar.set(Calendar.MONTH, newMonth)
        calendar.set(Calendar.DAY_OF_MONTH, newDay)
        // The time picker opens only after a date is chosen, so a pick takes effect only once both
        // steps are done.
        showTimePicker(calendar, textPicker, isStartTime, errorText)
    }

    private fun showTimePicker(calendar: Calendar, textPicker: TextView, isStartTime: Boolean, errorText: TextView) {
        TimePickerFragment().apply {
            // Opens at the calendar's current hour and minute: the present time on the first pick,
            // and the last picked time afterwards.
            setInitialTime(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false)
            setOnTimeSelectedListener { hour, minute ->
                applyTimeSelection(calendar, textPicker, isStartTime, errorText, hour, minute)
            }
            show(this@EventTimeBottomSheet.childFragmentManager, TimePickerFragment.TAG)
        }
    }

    private fun showDatePicker(calendar: Calendar, textPicker: TextView, isStartTime: Boolean, errorText: TextView) {
        DatePickerFragment().apply {
            setInitialDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
            // Days before today cannot be chosen; times earlier today are caught later in
            // applyTimeSelection.
            setMinDate(Calendar.getInstance().timeInMillis)
            setOnDateSelectedListener { year, month, day ->
                applyDateSelection(calendar, textPicker, isStartTime, errorText, year, month, day)
            }
            show(this@EventTimeBottomSheet.childFragmentManager, DatePickerFragment.TAG)
        }
    }
}
