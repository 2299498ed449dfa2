/*
 * Tells a student that a shared test has not started yet, with the dates it is open: start - end,
 * or "anytime" for a side that has none.
 */
package testing.sheet

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.helpers.DateFormatter
import co.lynde.yhklp.R

class DateRangeDialog(private val startTime: Long?, private val endTime: Long?) : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val start = startTime?.let { DateFormatter.format(it) } ?: getString(R.string.anytime)
        val end = endTime?.let { DateFormatter.format(it) } ?: getString(R.string.anytime)
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.upcoming_test)
            .setMessage(getString(R.string.date_range, start, end))
            .setPositiveButton(R.string.close, null)
            .create()
    }
}
