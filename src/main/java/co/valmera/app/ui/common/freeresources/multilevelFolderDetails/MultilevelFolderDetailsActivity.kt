/*
 * The screen that shows the inside of a folder. For a folder row of the free-tests list (launch) it
 * shows that folder's tests in a TestFolderFragment. For study material (a folder row of
 * StudyMaterialFragment, or the materials deeplink for the top level of the free material) it shows
 * that level in a StudyMaterialFragment; for the resources list (open), one of its folders with the
 * same batch, settings, mode and filter.
 */
package co.valmera.app.ui.common.freeresources.multilevelFolderDetails

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import app.batch.resources.ResourcesFragment
import app.freetest.viewmodel.TestFolderFragment
import app.studymaterial2.StudyMaterialFragment
import co.lynde.yhklp.R
import co.valmera.app.data.model.base.BatchBaseModel
import co.valmera.app.data.model.base.NameId
import co.valmera.app.data.model.batch.list.BatchCoownerSettings
import co.valmera.app.ui.base.BaseActivity

/**
 * Hosts one of three fragment types, chosen by PARAM_SOURCE, and implements the listener of each.
 * The three companion builders write different extra keys, and each set matches the branch that
 * reads it.
 */
class MultilevelFolderDetailsActivity : BaseActivity(), StudyMaterialFragment.StudyMaterialListener,
    ResourcesFragment.ResourcesCallback, TestFolderFragment.ParentListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Since openTests returns Unit, the return ends onCreate there. A source other than the
        // two checked values, null included, falls through to the study material branch below.
        if (intent.getStringExtra("PARAM_SOURCE") == TestFolderFragment::class.simpleName) return openTests(savedInstanceState)
        // The literal "ResourcesFragment" is what open() must be given as its source for this
        // branch to run.
        if (intent.getStringExtra("PARAM_SOURCE") == "ResourcesFragment") return openResources(savedInstanceState)
        title = intent.getStringExtra("PARAM_NAME") ?: getString(R.string.study_material)
        // The container is built in code with a generated id because this branch has no layout.
        val container = FrameLayout(this).apply { id = View.generateViewId() }
        setContentView(container)
        // The fragment is added only on first creation, because on recreation the fragment manager
        // restores it.
        if (savedInstanceState == null) {
            // These lowercase and PARAM_ keys are the ones start() writes. The defaults are free
            // resource true, folder 0 and filter visible true.
            val fragment = StudyMaterialFragment.newInstance(
                intent.getParcelableExtra<BatchBaseModel>("param_batch_details"),
                intent.getParcelableExtra<BatchCoownerSettings>("param_coowner_settings"),
                intent.getBooleanExtra("PARAM_IS_FREE_RESOURCE", true),
                intent.getIntExtra("PARAM_FOLDER_ID", 0),
                intent.getBooleanExtra("PARAM_FILTER_VISIBLE", true)
            )
            // The tags from the intent are set on the fragment before it is committed.
            intent.getParcelableArrayListExtra<NameId>("PARAM_TAGS")?.let { fragment.setSelectedTags(it) }
            supportFragmentManager.beginTransaction().add(container.id, fragment).commit()
        }
    }

    /**
     * The filter state is not shown anywhere on this screen.
     */
    override fun setFilterActive(active: Boolean) {
    }

    /**
     * Editing is always allowed from this screen.
     */
    override fun canEdit() = true

    /**
     * Reloads every StudyMaterialFragment the fragment manager currently holds.
     */
    override fun refreshContent() =
        supportFragmentManager.fragments.filterIsInstance<StudyMaterialFragment>().forEach { it.onReloadRequested() }

    private fun openTests(savedInstanceState: Bundle?) {
        title = intent.getStringExtra("PARAM_NAME")
        if (savedInstanceState == null) {
            // The fragment is placed straight into android.R.id.content, so no setContentView is
            // needed. The folder id is read as the String that launch() writes, and a missing
            // value becomes an empty string.
            supportFragmentManager.beginTransaction().replace(android.R.id.content, TestFolderFragment.newInstance(
                intent.getStringExtra("PARAM_FOLDER_ID").orEmpty(), intent.getBooleanExtra("PARAM_FILTER_VISIBLE", true)
            )).commit()
        }
    }

    /**
     * Refreshes every TestFolderFragment the fragment manager currently holds.
     */
    override fun onRefreshRequired() =
        supportFragmentManager.fragments.filterIsInstance<TestFolderFragment>().forEach { it.refreshList() }

    private fun openResources(savedInstanceState: Bundle?) {
        title = intent.getStringExtra("PARAM_NAME")
        if (savedInstanceState == null) {
            // Reads the keys open() writes, which differ from the study material keys. Here the
            // free-resource flag defaults to false and the folder id is read from PARAM_ID.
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

    /**
     * The applied filter is not shown on this screen.
     */
    override fun setFilterApplied(value: Boolean) {
    }

    /**
     * Nothing here waits for the details to load.
     */
    override fun onDetailsLoaded() {
    }

    companion object {
        /**
         * Writes the folder id as a String. Passing TestFolderFragment's simple name as the source
         * selects the tests branch.
         */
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

        /**
         * Writes an Int folder id under the keys the study material branch reads. Any source other
         * than the two recognised values opens that branch.
         */
        fun start(
            activity: Activity, name: String?, folderId: Int, batch: BatchBaseModel?, coownerSettings: BatchCoownerSettings?,
            isFreeResource: Boolean, source: String, tags: ArrayList<NameId>?, filterVisible: Boolean
        ) {
            activity.startActivity(
                Intent(activity, MultilevelFolderDetailsActivity::class.java)
                    .putExtra("PARAM_NAME", name)
                    .putExtra("PARAM_FOLDER_ID", folderId)
                    .putExtra("param_batch_details", batch)
                    .putExtra("param_coowner_settings", coownerSettings)
                    .putExtra("PARAM_IS_FREE_RESOURCE", isFreeResource)
                    .putExtra("PARAM_SOURCE", source)
                    .putParcelableArrayListExtra("PARAM_TAGS", tags)
                    .putExtra("PARAM_FILTER_VISIBLE", filterVisible)
            )
        }

        /**
         * Writes the keys openResources reads. The source must be "ResourcesFragment" for that
         * branch to be chosen.
         */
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
