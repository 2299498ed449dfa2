/*
 * Offers to share what was just made (a test, a resource): the share message, and a Share button
 * that hands it to the apps that send text.
 */
package sharing

import android.app.Dialog
import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import co.lynde.yhklp.R
import co.valmera.app.ui.common.appSharability.data.AppSharingData

object AppSharingDialog {

    fun create(context: Context, data: AppSharingData, fragment: Fragment): Dialog =
        AlertDialog.Builder(context)
            .setMessage(data.shareMessage)
            .setPositiveButton(R.string.share) { _, _ ->
                val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, data.shareMessage)
                fragment.startActivity(Intent.createChooser(send, null))
            }
            .setNegativeButton(R.string.cancel, null)
            .create()
}
