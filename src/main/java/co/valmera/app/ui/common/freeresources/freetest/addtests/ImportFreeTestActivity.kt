/*
 * The import screen of the free tests: the picker (ImportSelectionTestFragment) lists the tests
 * that can be shared; a folder row opens that folder's picker, and Select opens the chosen test's
 * timeline (ImportTestTimelineActivity). A saved test closes this screen with RESULT_OK.
 */
package co.valmera.app.ui.common.freeresources.freetest.addtests

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import app.freeresources.importselection.ImportSelectionTestFragment
import co.lynde.yhklp.databinding.ActivityImportFreeTestBinding
import co.valmera.app.data.model.freeresources.TestFolderListItem
import co.valmera.app.ui.base.BaseActivity

/**
 * Listens to the picker fragment. A folder row pushes a new picker level, and a selected test
 * opens the timeline screen, whose success result also closes this screen.
 */
class ImportFreeTestActivity : BaseActivity(), ImportSelectionTestFragment.ImportSelectionListener {

    private lateinit var binding: ActivityImportFreeTestBinding

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the activity is started. A RESULT_OK from the timeline is passed back unchanged, so a saved
     * test closes both screens.
     */
    private val timelineLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityImportFreeTestBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // On recreation the fragment manager restores the picker itself, so adding it again would
        // stack two pickers.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(binding.container.id, ImportSelectionTestFragment.newInstance(intent.getStringExtra(PARAM_TEST_PARENT_FOLDER_ID)))
                .commit()
        }
    }

    override fun onTestSelected(item: TestFolderListItem) {
        // The edit flag is always false here, so an import is treated as a new share. The parent
        // folder id is forwarded as received and may be null.
        timelineLauncher.launch(
            Intent(this, ImportTestTimelineActivity::class.java)
                .putExtra("param_test_folder_list_item", item)
                .putExtra("param_test_edit_type", false)
                .putExtra(PARAM_TEST_PARENT_FOLDER_ID, intent.getStringExtra(PARAM_TEST_PARENT_FOLDER_ID))
        )
    }

    /**
     * Each folder level goes on the back stack under its id, so Back returns to the previous level
     * instead of closing the screen.
     */
    override fun onTestItemClicked(item: TestFolderListItem) {
        supportFragmentManager.beginTransaction()
            .replace(binding.container.id, ImportSelectionTestFragment.newInstance(item.id))
            .addToBackStack(item.id)
            .commit()
    }

    companion object {
        const val PARAM_TEST_PARENT_FOLDER_ID = "PARAM_TEST_PARENT_FOLDER_ID"
    }
}
