/*
 * Lets the user enter a number of attempts or mark them unlimited, and passes the field text back
 * through onAttemptsSelected. setupViews fills the field from the constructor's attemptsText and
 * sets the checkbox and input type to match it. After that, the checkbox listener keeps the
 * checkbox and input type in step as the user toggles. Confirm reports and then dismisses; cancel
 * only dismisses, so the callback never fires on cancel.
 */
package testing.sheet

import android.app.Dialog
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.di.BaseSheetFragment
import co.lynde.yhklp.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import co.lynde.yhklp.databinding.FreeTestBinding
import utils.isNotNullOrEmpty
import extensions.moveCursorToEnd

class FreeTestBottomSheet(private var callback: FreeTestBottomSheetCallback, private var attemptsText: String) : BaseSheetFragment() {
    private lateinit var binding: FreeTestBinding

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
        binding = FreeTestBinding.inflate(inflater, container, false)
        setupViews()
        return binding.root
    }

    private fun setupViews() {
        // Only a non-empty value is written, so an empty attemptsText leaves the field at its
        // layout default.
        if (attemptsText.isNotNullOrEmpty())
            binding.etAttempts.setText(attemptsText)
        // case-insensitive comparison against the "unlimited" marker
        if (attemptsText.equals("unlimited", true)) {
            // TYPE_NULL stops the keyboard from editing the field, so the unlimited value cannot
            // be typed over while the box is checked.
            binding.etAttempts.inputType = InputType.TYPE_NULL
            binding.cbUnlimited.isChecked = true
        } else {
            binding.etAttempts.inputType = InputType.TYPE_CLASS_NUMBER
            binding.cbUnlimited.isChecked = false
        }
        binding.cbUnlimited.setOnClickListener { onUnlimitedToggled(it) }
        binding.btnConfirm.setOnClickListener { onConfirmClicked(it) }
        binding.btnCancel.setOnClickListener { onCancelClicked(it) }
    }

    private fun onUnlimitedToggled(view: View) {
        if (binding.cbUnlimited.isChecked) {
            binding.etAttempts.inputType = InputType.TYPE_NULL
            // The field now holds the localized unlimited string, and that string is what
            // onConfirmClicked will report.
            binding.etAttempts.setText(getString(R.string.unlimited))
        } else {
            binding.etAttempts.inputType = InputType.TYPE_CLASS_NUMBER
            binding.etAttempts.setText("")
        }
        // Replacing the text puts the cursor back at the start, so moving it to the end makes
        // further typing append.
        binding.etAttempts.moveCursorToEnd()
    }

    private fun onConfirmClicked(view: View) {
        // The text is sent as it stands, so it may be empty, a typed number or the unlimited
        // string.
        callback.onAttemptsSelected(binding.etAttempts.text.toString())
        dismiss()
    }

    private fun onCancelClicked(view: View) {
        dismiss()
    }
}
