/*
 * The batch settings screen, which the batch details screen opens from the faculty list. It is the
 * screen for DrasaVexView (ActivityComponent names it): it loads the batch's settings
 * (DrasaVexPresenter) and shows a switch for each co-owner permission, which adds or removes it,
 * and, while the batch is not archived, a button that archives it. Archiving the batch closes the
 * screen with a change for the batch details screen; errors and co-owner permission changes show
 * as messages.
 */
package co.valmera.app.ui.tutor.batchdetails.settings

import android.app.Activity
import android.os.Bundle
import androidx.appcompat.widget.SwitchCompat
import co.lynde.yhklp.R
import co.lynde.yhklp.databinding.ActivityDrasaVexBinding
import co.valmera.app.data.model.batch.list.BatchCoownerSettings
import co.valmera.app.data.model.batch.settings.DrasaVexModel
import co.valmera.app.data.model.batchV2.ArchiveBatchesResponse
import co.valmera.app.ui.base.BaseActivity
import com.google.gson.Gson
import drasavex.DrasaVexPresenter
import drasavex.DrasaVexView
import utils.ViewUtils
import javax.inject.Inject

class DrasaVexActivity : BaseActivity(), DrasaVexView {

    @Inject
    lateinit var presenter: DrasaVexPresenter<DrasaVexView>

    lateinit var binding: ActivityDrasaVexBinding

    private val batchCode by lazy { intent.getStringExtra("PARAM_BATCH_CODE")!! }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectDrasaVexActivity(this)
        binding = ActivityDrasaVexBinding.inflate(layoutInflater)
        setContentView(binding.root)
        presenter.attachView(this)
        binding.btnArchive.setOnClickListener { presenter.archiveBatch(batchCode) }
        presenter.loadDrasaVex(batchCode)
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    override fun onDrasaVexLoaded(drasaVex: DrasaVexModel.DrasaVex) {
        val settings = Gson().toJsonTree(drasaVex.coownerSettings ?: BatchCoownerSettings()).asJsonObject
        val labels = resources.getStringArray(R.array.coowner_permissions)
        binding.llPermissions.removeAllViews()
        BatchCoownerSettings.PERMISSIONS.values().forEach { permission ->
            binding.llPermissions.addView(SwitchCompat(this).apply {
                text = labels[permission.ordinal]
                isChecked = ViewUtils.isTrue(settings.get(permission.key)?.asString)
                setOnCheckedChangeListener { _, on ->
                    if (on) presenter.addCoownerPermission(batchCode, permission) else presenter.removeCoownerPermission(batchCode, permission)
                }
            })
        }
        binding.btnArchive.visibility = ViewUtils.toVisibility(!ViewUtils.isTrue(drasaVex.isArchive))
    }

    override fun onArchiveDataLoaded(archiveData: ArchiveBatchesResponse.ArchiveData, batchIndex: Int) =
        showToastMessage(getString(if (ViewUtils.isTrue(archiveData.isArchive)) R.string.batch_archived else R.string.batch_unarchived))

    override fun onBatchArchived() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun showError(message: String) = onError(message)

    override fun onCoownerPermissionAdded(permission: BatchCoownerSettings.PERMISSIONS) = showMessage(permission.name)

    override fun onCoownerPermissionRemoved(permission: BatchCoownerSettings.PERMISSIONS) = showMessage(permission.name)
}
