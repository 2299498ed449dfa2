/*
 * Tells the tutor that no more batches can be created on this plan.
 */
package app.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import co.lynde.yhklp.R

class CreateBatchLimitDialog : DialogFragment() {

    companion object {
        const val TAG = "CreateBatchLimitDialog"
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.batch_limit_reached)
            .setMessage(R.string.batch_limit_reached_message)
            .setPositiveButton(R.string.ok, null)
            .create()
}
