/*
 * The screen that shows the inside of a folder; the free-tests list opens it for a folder row.
 */
package co.valmera.app.ui.common.freeresources.multilevelFolderDetails

import android.app.Activity
import android.content.Intent
import co.valmera.app.ui.base.BaseActivity

class MultilevelFolderDetailsActivity : BaseActivity() {

    companion object {
        fun launch(activity: Activity, name: String?, folderId: String?, source: String?, value: String?, filterVisible: Boolean) {
            activity.startActivity(
                Intent(activity, MultilevelFolderDetailsActivity::class.java)
                    .putExtra("PARAM_NAME", name)
                    .putExtra("PARAM_FOLDER_ID", folderId)
                    .putExtra("PARAM_SOURCE", source)
                    .putExtra("PARAM_VALUE", value)
                    .putExtra("PARAM_FILTER_VISIBLE", filterVisible)
            )
        }
    }
}
