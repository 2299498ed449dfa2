/*
 * Shows a confirmation bottom sheet after a test is saved, and reports its closing through
 * SaveTestListener. The dialog opens fully expanded and cannot be dragged. The view binding is
 * inflated in onCreateView before setupViews wires the buttons, so nothing may touch it earlier.
 * Closing and saving behave the same way: the sheet is dismissed first, then the listener is told.
 */
package testing.sheet

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.di.BaseSheetFragment
import co.lynde.yhklp.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import co.lynde.yhklp.databinding.SaveTestBinding

/**
 * When edited is true, the default message is replaced by the edited-successfully text; otherwise
 * the layout's own text stays.
 */
class SaveTestBottomSheet(private var callback: SaveTestListener, private val edited: Boolean) : BaseSheetFragment() {
    private lateinit var testSaveBinding: SaveTestBinding

    companion object {}

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)
        val behavior = dialog.behavior
        behavior.peekHeight = 400
        behavior.isDraggable = false
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        testSaveBinding = SaveTestBinding.inflate(inflater, container, false)
        setupViews()
        return testSaveBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun setupViews() {
        testSaveBinding.btnClose.setOnClickListener { onCloseClicked(it) }
        testSaveBinding.btnSave.setOnClickListener { onSaveClicked(it) }
        if (edited)
            testSaveBinding.tvMessage.text = getString(R.string.test_edited_successfully)
    }

    /**
     * Close is not a cancel: it calls onTestSaved exactly like Save does.
     */
    private fun onCloseClicked(view: View) {
        dismiss()
        callback.onTestSaved()
    }

    private fun onSaveClicked(view: View) {
        dismiss()
        callback.onTestSaved()
    }

    interface SaveTestListener {
        fun onTestSaved()
    }
}
