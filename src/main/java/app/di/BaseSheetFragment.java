/*
 * The base of the app's bottom sheets: messages, errors and progress go to the hosting BaseActivity.
 */
package app.di;

import android.widget.Toast;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import co.lynde.yhklp.R;
import co.valmera.app.ui.base.BaseActivity;

public abstract class BaseSheetFragment extends BottomSheetDialogFragment {

    /**
     * Returns null when the sheet is not attached or its host is not a BaseActivity; the progress
     * calls below then do nothing.
     */
    private BaseActivity getBaseActivity() {
        return getActivity() instanceof BaseActivity ? (BaseActivity) getActivity() : null;
    }

    /**
     * requireContext() throws if the sheet has no context, so this must run while the sheet is
     * attached.
     */
    public void showMessage(String message) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show();
    }

    public void showError(String message) {
        // A null message falls back to the generic something_went_wrong string.
        showMessage(message != null ? message : getString(R.string.something_went_wrong));
    }

    public void showLoading() {
        // Progress is the host activity's, so the sheet shows none of its own.
        if (getBaseActivity() != null) {
            getBaseActivity().showLoading();
        }
    }

    public void hideLoading() {
        if (getBaseActivity() != null) {
            getBaseActivity().hideLoading();
        }
    }
}
