/*
 * A date picker dialog: opens at the initial date, refuses days before the minimum date, and hands
 * the chosen year, month (0-based) and day to its listener.
 */
package pickers

import android.app.DatePickerDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment

class DatePickerFragment : DialogFragment() {

    private var year = 0
    private var month = 0
    private var day = 0
    private var minDate: Long? = null
    private var listener: ((Int, Int, Int) -> Unit)? = null

    fun setInitialDate(year: Int, month: Int, day: Int) {
        this.year = year
        this.month = month
        this.day = day
    }

    fun setMinDate(minDate: Long) {
        this.minDate = minDate
    }

    fun setOnDateSelectedListener(listener: (Int, Int, Int) -> Unit) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = DatePickerDialog(requireContext(), { _, y, m, d -> listener?.invoke(y, m, d) }, year, month, day)
        minDate?.let { dialog.datePicker.minDate = it }
        return dialog
    }

    companion object {
        const val TAG = "DatePickerFragment"
    }
}
