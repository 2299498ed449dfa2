/*
 * Shows a bottom sheet that cannot be dragged or cancelled, stays fully expanded, lists categories
 * for a deeplink and submits the one the user picks. On view creation it builds the view model
 * from the supplied factory and subscribes to the categories and submit streams. It then starts
 * the load, fills the adapter with the results and sends a confirmed choice back to the view
 * model. categoryCallback hears of completion after a successful save or a load error.
 * notifyOnDismiss decides whether the back key, the cancel button and an empty result also report
 * completion.
 */
package app.ui.sheets

import adapters.CategoryAdapter
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.di.BaseSheetFragment
import app.di.Resource
import app.di.ViewModelFactory
import app.wellenia.presenter.CategoryCallback
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.wellenia.courseIn.CategoryItem
import co.valmera.app.ui.base.Status
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import co.lynde.yhklp.databinding.DialogCategoryBinding
import app.category.CategoryViewModel

class CategoryBottomSheet(
    private val deeplink: DeeplinkModel?,
    private var vmFactory: ViewModelFactory,
    private val categoryCallback: CategoryCallback,
    private val extras: HashMap<String, Any>? = null
) : BaseSheetFragment() {

    lateinit var viewModel: CategoryViewModel
    lateinit var binding: DialogCategoryBinding
    private var adapter: CategoryAdapter? = null

    /**
     * When true, the back key, the cancel button and an empty category result also call
     * onCategoryFlowComplete. It is read at the moment each of those events happens, so it must be
     * set before then to take effect.
     */
    private var notifyOnDismiss: Boolean = false

    companion object {
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val bottomsheetDialog = BottomSheetDialog(requireContext(), getTheme())
        // Cancelling and outside taps are turned off, so the key listener below is the only route
        // by which back closes the sheet, and it goes through closeSheet.
        bottomsheetDialog.setCancelable(false)
        bottomsheetDialog.setOnKeyListener { dialogInterface, keyCode, event ->
            handleBackKey(dialogInterface, keyCode, event)
        }
        bottomsheetDialog.setCanceledOnTouchOutside(false)
        val behavior = bottomsheetDialog.behavior
        // Dragging is disabled and the state is forced to expanded, so the user cannot swipe the
        // sheet away past closeSheet and its callback.
        behavior.isDraggable = false
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        return bottomsheetDialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogCategoryBinding.inflate(inflater, container, false)
        // The view model is scoped to this fragment, and its observers are registered before
        // setupViews starts the load.
        viewModel = ViewModelProvider(this, vmFactory).get(CategoryViewModel::class.java)
        observeViewModel()
        setupViews()
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun closeSheet() {
        // Dismisses first and then reports completion only if notifyOnDismiss is set. The back key
        // and the cancel button share this path.
        dismiss()
        if (notifyOnDismiss) {
            categoryCallback.onCategoryFlowComplete()
        }
    }

    private fun observeViewModel() {
        viewModel.getCategoriesLiveData().observe(this, Observer {
            handleCategoriesState(it)
        })

        viewModel.getSubmitLiveData().observe(this, Observer {
            handleSaveState(it)
        })
    }

    private fun setupViews() {
        viewModel.loadCategories(deeplink)
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.layoutManager = LinearLayoutManager(activity)
        // Starts with an empty list that handleCategoriesState fills once categories arrive;
        // extras are handed to the adapter.
        adapter = CategoryAdapter(ArrayList(), extras)
        binding.recyclerView.adapter = adapter

        binding.confirmButton.setOnClickListener(this::onConfirmClick)
        binding.cancelButton.setOnClickListener(this::onCancelClick)
    }

    fun setNotifyOnDismiss(notifyOnDismiss: Boolean) {
        this.notifyOnDismiss = notifyOnDismiss
    }

    /**
     * Consumes only KEYCODE_BACK, closing the sheet and returning true. Any other key returns
     * false and is left to the dialog.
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

    private fun onConfirmClick(view: View) {
        // Does nothing when no category is selected. Otherwise it submits only the item's id, with
        // null as the third argument.
        val selectedCombo = adapter?.getSelectedCategory()
        if (selectedCombo != null) {
            viewModel.submitSelection(deeplink, selectedCombo.id, null)
        }
    }

    private fun onCancelClick(view: View) {
        closeSheet()
    }


    private fun handleCategoriesState(resource: Resource<*>) {
        when (resource.status) {
            Status.LOADING -> {
                showLoading()
            }

            Status.SUCCESS -> {
                hideLoading()
                // A null or empty list leaves the sheet open and reports completion only when
                // notifyOnDismiss is set. Non-null data must be a Collection for this check.
                if (resource.data == null || (resource.data as Collection<*>).isEmpty()) {
                    if (notifyOnDismiss) {
                        categoryCallback.onCategoryFlowComplete()
                    }
                } else {
                    // The cast assumes an ArrayList of CategoryItem, and any other runtime type
                    // throws ClassCastException.
                    adapter?.updateCategories(resource.data as ArrayList<CategoryItem>)
                }
            }

            Status.ERROR -> {
                hideLoading()
                // A load error reports completion whatever notifyOnDismiss says, and it does not
                // dismiss the sheet.
                categoryCallback.onCategoryFlowComplete()
            }

            else -> {}
        }
    }

    private fun handleSaveState(resource: Resource<*>) {
        when (resource.status) {
            Status.LOADING -> {
                showLoading()
            }

            Status.SUCCESS -> {
                hideLoading()
                // Only a non-null String payload counts as saved, and then completion is reported
                // before dismissing. A null payload only hides the loader.
                if (resource.data as String? != null) {
                    categoryCallback.onCategoryFlowComplete()
                    dismiss()
                }
            }

            Status.ERROR -> {
                hideLoading()
            }
            else -> {}
        }
    }
}
