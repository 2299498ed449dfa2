/*
 * The APK build's own updates: comparing version names part by part, and the sheet that offers the
 * organisation's latest APK for download (it can't be dismissed when the update is forced).
 */
package updates

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import co.lynde.yhklp.databinding.SheetAppUpdateBinding
import co.valmera.app.ValmeraApplication
import co.valmera.app.utils.AppConstants
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

object AppUpdateHelper {

    /** 1 when the first version is newer, -1 when it is older, 0 when they are the same. */
    fun compareVersions(first: String?, second: String?): Int {
        val a = first.orEmpty().split('.').map { it.toIntOrNull() ?: 0 }
        val b = second.orEmpty().split('.').map { it.toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(a.size, b.size)) {
            val diff = a.getOrElse(i) { 0 }.compareTo(b.getOrElse(i) { 0 })
            if (diff != 0) return diff
        }
        return 0
    }

    fun createUpdateSheet(forceUpdate: Int, context: Context, activity: Activity): UpdateSheet {
        val dataManager = (context.applicationContext as ValmeraApplication).dataManager
        return UpdateSheet().apply {
            arguments = bundleOf(
                "forceUpdate" to forceUpdate,
                "apkUrl" to dataManager.organizationDetails?.apkURL
            )
        }
    }

    class UpdateSheet : BottomSheetDialogFragment() {

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            isCancelable = requireArguments().getInt("forceUpdate") != AppConstants.YesNo.YES.value
            val binding = SheetAppUpdateBinding.inflate(inflater, container, false)
            binding.btnUpdate.setOnClickListener {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(requireArguments().getString("apkUrl"))))
            }
            return binding.root
        }

        fun showSheet(tag: String, activity: Activity) {
            show((activity as FragmentActivity).supportFragmentManager, tag)
        }
    }
}
