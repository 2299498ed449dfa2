/*
 * Hosts the folder picker (GlobalFolderStructureFragment): one level of the course folders at a
 * time, a subfolder opens as the next level, and a confirmed folder is handed back as the result.
 */
package co.valmera.app.ui.common.liveClasses

import android.content.Intent
import android.os.Bundle
import app.liveclass.ui.GlobalFolderStructureFragment
import co.valmera.app.data.model.liveClasses.FolderDetailsResult
import co.valmera.app.ui.base.BaseActivity

/**
 * Shows one folder level at a time. A chosen subfolder is pushed as the next level, and a
 * confirmed folder is returned to the caller.
 */
class GlobalFolderActivity : BaseActivity(), GlobalFolderStructureFragment.GlobalFolderStructureCallback {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The first level is built only on first creation, because on recreation the fragment
        // manager restores the level that was showing.
        if (savedInstanceState == null) {
            showLevel(
                intent.getIntExtra(PARAM_PARENT_FOLDER_ID, 0),
                intent.getStringExtra(PARAM_PARENT_FOLDER_NAME),
                false
            )
        }
    }

    /**
     * The course ids and the preselected folder are read from the intent again for each level, so
     * every level uses the same values. A missing id list becomes empty, and a missing selection
     * becomes -1.
     */
    private fun showLevel(parentFolderId: Int, name: String?, addToBackStack: Boolean) {
        val fragment = GlobalFolderStructureFragment.newInstance(
            this,
            intent.getIntegerArrayListExtra(PARAM_COURSE_IDS) ?: ArrayList(),
            intent.getIntExtra(PARAM_SELECTED_FOLDER_ID, -1),
            parentFolderId,
            name
        )
        val transaction = supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment)
        // The first level is not put on the back stack, so Back from it closes the screen, while
        // deeper levels pop back one at a time.
        if (addToBackStack) transaction.addToBackStack(null)
        transaction.commit()
    }

    override fun onFolderSelectedCallback(selectedFolder: FolderDetailsResult) {
        // A folder with a null id opens level 0.
        showLevel(selectedFolder.folderId ?: 0, selectedFolder.folderName, true)
    }

    override fun onFolderConfirmed(selectedFolder: FolderDetailsResult) {
        // The result reuses the input keys: the chosen id goes under PARAM_SELECTED_FOLDER_ID and
        // its name under PARAM_PARENT_FOLDER_NAME, and the id may be null.
        setResult(
            RESULT_OK,
            Intent().putExtra(PARAM_SELECTED_FOLDER_ID, selectedFolder.folderId)
                .putExtra(PARAM_PARENT_FOLDER_NAME, selectedFolder.folderName)
        )
        finish()
    }

    /**
     * These keys name both the extras the screen is opened with and the extras of its result.
     */
    companion object {
        const val PARAM_COURSE_IDS = "PARAM_COURSE_IDS"
        const val PARAM_PARENT_FOLDER_ID = "PARAM_PARENT_FOLDER_ID"
        const val PARAM_PARENT_FOLDER_NAME = "PARAM_PARENT_FOLDER_NAME"
        const val PARAM_SELECTED_FOLDER_ID = "PARAM_SELECTED_FOLDER_ID"
    }
}
