/*
 * Lets the user choose a subject in a flex-wrapped list, reusing the category dialog layout and
 * CategoryViewModel. On view creation it subscribes to the categories and submit streams, starts
 * the load and retitles the layout. Loaded items go to the adapter together with the view model's
 * saved subject selection. Confirm submits whatever the adapter reports as selected. A successful
 * save dismisses the sheet and then reports completion to categoryCallback. No key listener or
 * cancel settings are applied here, unlike the category sheet.
 */
package app.ui.sheets

import adapters.SubjectAdapter
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.di.BaseSheetFragment
import app.di.Resource
import app.di.ViewModelFactory
import app.wellenia.presenter.CategoryCallback
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.wellenia.courseIn.CategoryItem
import co.valmera.app.ui.base.Status
import co.lynde.yhklp.R
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import co.lynde.yhklp.databinding.DialogCategoryBinding
import app.category.CategoryViewModel

class SubjectBottomSheet(
    private val deeplink: DeeplinkModel?,
    private var vmFactory: ViewModelFactory,
    private val categoryCallback: CategoryCallback,
) : BaseSheetFragment() {

    lateinit var viewModel: CategoryViewModel
    lateinit var binding: DialogCategoryBinding
    private var subjectAdapter: SubjectAdapter? = null

    companion object {
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val bottomsheetDialog = BottomSheetDialog(requireContext(), getTheme())
        val behavior = bottomsheetDialog.behavior
        behavior.isDraggable = false
        // Only the drag and expansion settings are made, and the dialog's cancel behaviour is left
        // at its defaults.
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        return bottomsheetDialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogCategoryBinding.inflate(inflater, container, false)
        viewModel = ViewModelProvider(this, vmFactory).get(CategoryViewModel::class.java)
        observeViewModel()
        setupViews()
        return binding.root
    }

    private fun observeViewModel() {
        viewModel.getCategoriesLiveData().observe(this, Observer {
            handleSubjectsState(it)
        })

        viewModel.getSubmitLiveData().observe(this, Observer {
            handleSaveState(it)
        })
    }

    private fun setupViews() {
        viewModel.loadCategories(deeplink, 2)
        // The shared layout gets a subject title and a visible subtitle view.
        binding.title.text = getString(R.string.choose_your_subject)
        binding.subtitleView.visibility = View.VISIBLE
        (context?.resources?.getDimensionPixelSize(R.dimen._12sdp))?.let {
            binding.recyclerView.setPadding(
                it,
                it,
                it,
                it
            )
        }

        // Flex layout settings of the subject list
        val layoutManager = FlexboxLayoutManager(requireContext())
        layoutManager.setFlexDirection(0)
        layoutManager.setFlexWrap(1)
        layoutManager.setJustifyContent(0)

        binding.recyclerView.layoutManager = layoutManager
        // Starts empty, and handleSubjectsState fills it.
        subjectAdapter = SubjectAdapter(ArrayList())
        binding.recyclerView.adapter = subjectAdapter

        binding.confirmButton.setOnClickListener(this::onConfirmClick)
        binding.cancelButton.setOnClickListener(this::onCancelClick)
    }

    private fun onConfirmClick(view: View) {
        // Submits null in the id position together with the adapter's selected subject, which is
        // null if the adapter was never created.
        viewModel.submitSelection(deeplink, null, subjectAdapter?.getSelectedSubject())
    }

    private fun onCancelClick(view: View) {
        // Closes without notifying categoryCallback.
        dismiss()
    }

    private fun handleSubjectsState(resource: Resource<*>) {
        when (resource.status) {
            Status.LOADING -> {
                showLoading()
            }

            Status.SUCCESS -> {
                hideLoading()
                (resource.data as ArrayList<CategoryItem>?)?.let {
                    subjectAdapter?.updateSubjects(it, viewModel.getSavedSubjectSelection())
                }
            }

            Status.ERROR -> {
                // A load error only hides the loader, and the sheet stays open with whatever list
                // it already had.
                hideLoading()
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
                // Only a non-null String payload counts as saved. Dismissing comes before the
                // completion callback, the reverse of the category sheet's order, and a null
                // payload leaves the sheet open.
                if (resource.data as String? != null) {
                    dismiss()
                    categoryCallback.onCategoryFlowComplete()
                }
            }

            Status.ERROR -> {
                hideLoading()
            }
            else -> {}
        }
    }
}
