/*
 * Sets when and how often a free test can be taken, then shares (saves) it or, in edit mode, saves
 * the change (FreeTestEditViewModel). Attempts come from FreeTestBottomSheet, the start and end
 * from EventTimeBottomSheet; a saved test shows SaveTestBottomSheet, whose closing ends the screen
 * with RESULT_OK.
 */
package co.valmera.app.ui.common.freeresources.freetest.addtests

import android.app.Activity
import android.os.Bundle
import androidx.core.content.IntentCompat
import androidx.lifecycle.ViewModelProvider
import app.di.Resource
import app.freeresources.importselection.FreeTestEditViewModel
import co.lynde.yhklp.R
import co.lynde.yhklp.databinding.ActivityImportTestTimelineBinding
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.freeresources.TestFolderListItem
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.base.Status
import testing.sheet.EventTimeBottomSheet
import testing.sheet.FreeTestBottomSheet
import testing.sheet.FreeTestBottomSheetCallback
import testing.sheet.SaveTestBottomSheet

/**
 * Collects the attempts and the start and end times through bottom sheets. It stores them in the
 * ViewModel and then saves or edits the test depending on the edit flag from the intent.
 */
class ImportTestTimelineActivity : BaseActivity(), FreeTestBottomSheetCallback, SaveTestBottomSheet.SaveTestListener {

    private lateinit var binding: ActivityImportTestTimelineBinding
    private lateinit var viewModel: FreeTestEditViewModel
    private lateinit var item: TestFolderListItem

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectImportTestTimelineActivity(this)
        // The ViewModel is scoped to this activity and holds the attempts text, the times and the
        // mode, which saveFreeTest and editFreeTest read.
        viewModel = ViewModelProvider(this, vmFactory)[FreeTestEditViewModel::class.java]
        binding = ActivityImportTestTimelineBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The launching intent must carry the test under this key; if it is missing, the !!
        // throws.
        item = IntentCompat.getParcelableExtra(intent, "param_test_folder_list_item", TestFolderListItem::class.java)!!
        viewModel.isEditing = intent.getBooleanExtra("param_test_edit_type", false)
        viewModel.parentFolderId = intent.getStringExtra(ImportFreeTestActivity.PARAM_TEST_PARENT_FOLDER_ID)
        binding.tvTestName.text = item.name
        // A null count or -1 is shown as the unlimited string, while 3 becomes "3". Going through
        // the callback stores the value in the ViewModel as well as in the label.
        onAttemptsSelected(item.noOfAttempts?.takeIf { it != -1 }?.toString() ?: getString(R.string.unlimited))
        // A missing start or end time is stored as -1. The start label then reads as anytime, and
        // the end label is left empty after its prefix.
        onStartTimeSelected(getString(R.string.anytime), item.epochStartTime ?: -1)
        onEndTimeSelected("", item.epochEndTime ?: -1)
        binding.tvAttempts.setOnClickListener {
            // The sheet opens with the attempts text currently stored, and its choice comes back
            // through onAttemptsSelected.
            FreeTestBottomSheet(this, viewModel.attemptsText).show(supportFragmentManager, "attempts")
        }
        // A single lambda serves both labels. The sheet gets no preset times, and it reports its
        // choices through onStartTimeSelected and onEndTimeSelected.
        val openTimes = { _: Any ->
            EventTimeBottomSheet(this, null, null).show(supportFragmentManager, "time")
        }
        binding.tvStartTime.setOnClickListener(openTimes)
        binding.tvEndTime.setOnClickListener(openTimes)
        binding.btnSave.setOnClickListener {
            // The mode comes from the intent's edit flag: editing calls editFreeTest, otherwise
            // the test is saved as new.
            if (viewModel.isEditing) viewModel.editFreeTest(item) else viewModel.saveFreeTest(item)
        }
        // Both results lead to onSaved, so the screen reacts the same way whether the test was
        // saved or edited.
        viewModel.getSaveResult().observe(this) { onSaved(it) }
        viewModel.getEditResult().observe(this) { onSaved(it) }
    }

    private fun onSaved(resource: Resource<BaseResponseModel>) {
        // SUCCESS shows the saved sheet, whose closing calls onTestSaved. Any other status just
        // hides the loader and shows no message.
        when (resource.status) {
            Status.LOADING -> showLoading()
            Status.SUCCESS -> {
                hideLoading()
                SaveTestBottomSheet(this, viewModel.isEditing).show(supportFragmentManager, "saved")
            }
            else -> hideLoading()
        }
    }

    override fun onAttemptsSelected(string: String) {
        viewModel.attemptsText = string
        // For example, "3" is shown as the attempts label followed by ": 3".
        binding.tvAttempts.text = getString(R.string.attempts) + ": " + string
    }

    override fun onStartTimeSelected(string: String, selectedTime: Long) {
        viewModel.epochStartTime = selectedTime
        binding.tvStartTime.text = getString(R.string.start_time) + ": " + string
    }

    override fun onEndTimeSelected(string: String, selectedTime: Long) {
        viewModel.epochEndTime = selectedTime
        binding.tvEndTime.text = getString(R.string.end_time) + ": " + string
    }

    /**
     * RESULT_OK reaches ImportFreeTestActivity's launcher when that screen opened this one, and
     * that screen then closes as well.
     */
    override fun onTestSaved() {
        setResult(Activity.RESULT_OK)
        finish()
    }
}
