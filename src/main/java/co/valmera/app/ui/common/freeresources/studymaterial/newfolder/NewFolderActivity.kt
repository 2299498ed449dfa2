/*
 * The screen that adds or edits a folder (AddEditFolderViewModel). The study material list, the
 * batch resources and the free tests open it with PARAM_TYPE: 1 adds a study-material folder, 2 a
 * free videos folder, 3 a batch videos folder; 4 edits a study-material folder, 5 a free videos
 * folder, 6 a batch videos folder, 8 a free-test folder. A saved folder closes it with RESULT_OK.
 */
package co.valmera.app.ui.common.freeresources.studymaterial.newfolder

import android.app.Activity
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import app.folder.AddEditFolderViewModel
import co.lynde.yhklp.databinding.ActivityNewFolderBinding
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.base.Status

class NewFolderActivity : BaseActivity() {

    private lateinit var viewModel: AddEditFolderViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectNewFolderActivity(this)
        val binding = ActivityNewFolderBinding.inflate(layoutInflater)
        setContentView(binding.root)
        viewModel = ViewModelProvider(this, vmFactory)[AddEditFolderViewModel::class.java]
        val type = intent.getIntExtra("PARAM_TYPE", 1)
        viewModel.batchId = intent.getIntExtra("PARAM_BATCH_RESOURCE_ID", -1)
        viewModel.batchCode = intent.getStringExtra("PARAM_BATCH_RESOURCE")
        viewModel.parentId = intent.getIntExtra("PARAM_PARENT_FOLDER", -1)
        viewModel.folderId = intent.getIntExtra("PARAM_ID", -1)
        viewModel.folderIdString = intent.getStringExtra("PARAM_TEST_FOLDER_ID")
        viewModel.parentFolderId = intent.getStringExtra("PARAM_TEST_PARENT_FOLDER_ID")
        viewModel.folderName = intent.getStringExtra("PARAM_NAME")
        viewModel.selectedTags = intent.getParcelableArrayListExtra("PARAM_TAGS") ?: ArrayList()
        binding.etFolderName.setText(viewModel.folderName)
        binding.btnSave.setOnClickListener {
            viewModel.folderName = binding.etFolderName.text.toString()
            when (type) {
                1 -> viewModel.addFreeStudyFolder()
                2 -> viewModel.addFreeVideosFolder()
                3 -> viewModel.addBatchVideosFolder()
                4 -> viewModel.editFolder(true)
                5 -> viewModel.editFreeVideosFolder(true)
                6 -> viewModel.editBatchVideosFolder(true)
                8 -> viewModel.editFreeTestFolder(false)
            }
        }
        listOf(viewModel.addFolderResultLiveData, viewModel.addFreeFolderResultLiveData,
            viewModel.editFolderResultLiveData, viewModel.editFreeTestFolderResultLiveData).forEach { result ->
            result.observe(this) {
                if (it.status == Status.SUCCESS) {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
        }
    }
}
