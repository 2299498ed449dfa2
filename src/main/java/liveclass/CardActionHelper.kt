/*
 * Actions of the live-class card that need no screen of their own.
 */
package liveclass

import android.content.Context
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import co.lynde.yhklp.R
import co.valmera.app.data.model.batch.list.BatchList

object CardActionHelper {

    /** Tells the user that this batch can't have a live class, with the card's own text when it has one. */
    fun showIneligibleDialog(liveCard: BatchList.LiveCard, context: Context, inflater: LayoutInflater) {
        AlertDialog.Builder(context)
            .setMessage(liveCard.text ?: context.getString(R.string.live_class_not_eligible))
            .setPositiveButton(R.string.ok, null)
            .show()
    }
}
