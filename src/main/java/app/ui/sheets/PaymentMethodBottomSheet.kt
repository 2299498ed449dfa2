/*
 * Shows a bottom sheet that cannot be dragged or cancelled, stays fully expanded and lists the
 * gateway methods passed in. It reports what happens to paymentMethodCallback. The back key, the
 * close button and picking a method all run closeSheet, which dismisses the sheet and signals that
 * it closed. A pick also reports the chosen method, so callers always get the closed signal before
 * the selection.
 */
package app.ui.sheets

import adapters.PaymentMethodAdapter
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.wellenia.presenter.PaymentMethodCallback
import co.valmera.app.data.model.bundlerecommendation.GatewayMethodModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import co.lynde.yhklp.databinding.DialogPaymentMethodBinding
import app.di.BaseSheetFragment

class PaymentMethodBottomSheet(
    private val paymentMethodCallback: PaymentMethodCallback,
    private val methods: ArrayList<GatewayMethodModel>?
) : BaseSheetFragment() {

    private lateinit var binding: DialogPaymentMethodBinding
    private var adapter: PaymentMethodAdapter? = null

    companion object {
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val bottomsheetDialog = BottomSheetDialog(requireContext(), getTheme())
        // Cancelling and outside taps are turned off, so every exit passes through closeSheet and
        // its callback.
        bottomsheetDialog.setCancelable(false)
        bottomsheetDialog.setOnKeyListener { dialogInterface, keyCode, event ->
            handleBackKey(dialogInterface, keyCode, event)
        }
        bottomsheetDialog.setCanceledOnTouchOutside(false)
        val behavior = bottomsheetDialog.behavior
        behavior.isDraggable = false
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        return bottomsheetDialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogPaymentMethodBinding.inflate(inflater, container, false)
        setupViews()
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun closeSheet() {
        this.dismiss()
        // Runs on every exit, including a method selection.
        paymentMethodCallback.onPaymentMethodSheetClosed()
    }

    private fun setupViews() {
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.layoutManager = LinearLayoutManager(activity)
        // With null methods no adapter is attached, so the list stays empty and only the close
        // button and the back key remain.
        methods?.let {
            // Selecting a method closes the sheet, then reports the choice
            adapter = PaymentMethodAdapter(it) { method ->
                closeSheet()
                paymentMethodCallback.onPaymentMethodSelected(method)
            }
            binding.recyclerView.adapter = adapter
        }
        binding.closeButton.setOnClickListener(this::onCloseClick)
    }

    /**
     * Returns true only for the back key, closing on its release. Other keys are left to the dialog.
     */
    private fun handleBackKey(dialogInterface: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        var handled = false
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event?.action == KeyEvent.ACTION_UP) {
                closeSheet()
            }
            handled = true
        }
        return handled
    }

    private fun onCloseClick(view: View) {
        closeSheet()
    }
}
