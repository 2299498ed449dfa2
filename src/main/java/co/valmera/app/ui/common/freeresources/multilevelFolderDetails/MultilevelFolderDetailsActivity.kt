/*
 * The screen that shows the inside of a folder; the free-tests list opens it for a folder row, and
 * the resources list (open) for one of its folders, whose folders and videos it shows with the same
 * batch, settings, mode and filter as the list it was opened from.
 */
package co.valmera.app.ui.common.freeresources.multilevelFolderDetails

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.batch.resources.ResourcesFragment
import co.valmera.app.data.model.base.BatchBaseModel
import co.valmera.app.data.model.base.NameId
import co.valmera.app.data.model.batch.list.BatchCoownerSettings
import co.valmera.app.ui.base.BaseActivity

class MultilevelFolderDetailsActivity : BaseActivity(), ResourcesFragment.ResourcesCallback {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra("PARAM_NAME")
        if (savedInstanceState == null && intent.getStringExtra("PARAM_SOURCE") == "ResourcesFragment") {
            supportFragmentManager.beginTransaction().replace(
                android.R.id.content,
                ResourcesFragment.newInstance(
                    intent.getParcelableExtra("PARAM_BATCH_DETAILS"),
                    intent.getParcelableExtra("PARAM_CO_OWNER_SETTINGS"),
                    intent.getBooleanExtra("PARAM_FREE_RESOURCE", false),
                    intent.getIntExtra("PARAM_ID", 0),
                    intent.getBooleanExtra("PARAM_FILTER_VISIBLE", true)
                )
            ).commit()
        }
    }

    /** Only an owner opens a folder of the resources list. */
    override fun isOwner() = true

    override fun setFilterApplied(value: Boolean) {
    }

    override fun onDetailsLoaded() {
    }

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

        fun open(
            activity: Activity, name: String?, folderId: Int?, batch: BatchBaseModel?, coownerSettings: BatchCoownerSettings?,
            isFreeResourceMode: Boolean, source: String?, tags: ArrayList<NameId>?, filterVisible: Boolean
        ) {
            activity.startActivity(
                Intent(activity, MultilevelFolderDetailsActivity::class.java)
                    .putExtra("PARAM_NAME", name)
                    .putExtra("PARAM_ID", folderId)
                    .putExtra("PARAM_BATCH_DETAILS", batch)
                    .putExtra("PARAM_CO_OWNER_SETTINGS", coownerSettings)
                    .putExtra("PARAM_FREE_RESOURCE", isFreeResourceMode)
                    .putExtra("PARAM_SOURCE", source)
                    .putParcelableArrayListExtra("PARAM_TAGS", tags)
                    .putExtra("PARAM_FILTER_VISIBLE", filterVisible)
            )
        }
    }
}
