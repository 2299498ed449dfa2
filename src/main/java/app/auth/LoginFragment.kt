/*
 * Shows a one-tap continue option for a previously saved email or mobile number, or hands the user
 * to guest mode when nothing is saved. The host is reached through two listener references: the
 * attached context handles back and the guest fallback, and the activity handles button clicks.
 * Options are built only while pageActivated is true, and toggling it re-runs the check once the
 * fragment is added and visible.
 */
package app.auth

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import co.lynde.yhklp.databinding.FragmentLoginBinding
import app.di.BaseFragment
import utils.ViewUtils
import co.lynde.yhklp.R
import kotlin.properties.Delegates

class LoginFragment : BaseFragment(), LoginNavigator {
    private lateinit var binding: FragmentLoginBinding
    private lateinit var viewModel: LoginViewModel
    private var contextListener: LoginFragmentListener? = null
    private var activityListener: LoginFragmentListener? = null

    // Refreshes the login options whenever the page is (de)activated while shown
    var pageActivated: Boolean by Delegates.observable(false) { _, _, _ ->
        if (isAdded && isVisible) updateLoginOptions(null)
    }

    interface LoginFragmentListener {
        fun onGuestSelected(selectedLanguage: String)
        fun onCredentialsSelected(credential: String)
        fun onBack()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        contextListener = context as? LoginFragmentListener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentLoginBinding.inflate(inflater, container, false)
        val view = binding.root
        activityComponent.inject(this)
        // The view model must be set before updateLoginOptions runs, because that method reads
        // saved credentials through its dataManager.
        viewModel = ViewModelProvider(this, vmFactory)[LoginViewModel::class.java]

        activityListener = activity as? LoginFragmentListener

        updateLoginOptions(view)
        return view
    }

    override fun goBack() {
        contextListener?.onBack()
    }

    fun updateLoginOptions(view: View?) {
        if (pageActivated) {
            val loginOption = getLoginIdentifier()

            // Email takes precedence: with both a saved email and a saved mobile, the button shows
            // the email, and with only a mobile it shows the mobile. With neither, guest is chosen
            // automatically.
            if (hasSavedLogin() && ViewUtils.isNotNullOrEmpty(loginOption)) {
                binding.continueButton.text = String.format(getString(R.string.continue_with_lastSavedNumberOrEmail), loginOption)
                bindClickListeners(loginOption!!)
            } else {
                contextListener?.onGuestSelected("GUEST")
            }
        }
    }

    private fun hasSavedLogin() = ViewUtils.isNotNullOrEmpty(viewModel.getDataManager().savedEmail) || ViewUtils.isNotNullOrEmpty(viewModel.getDataManager().savedMobile)
    private fun getLoginIdentifier() = if (ViewUtils.isNotNullOrEmpty(viewModel.getDataManager().savedEmail)) viewModel.getDataManager().savedEmail else viewModel.getDataManager().savedMobile

    /**
     * Clicks go to activityListener, not contextListener. The captured loginOption is fixed at
     * bind time, so it reflects the saved value from the last time the options were updated.
     */
    private fun bindClickListeners(loginOption: String) {
        binding.guestLogin.setOnClickListener {
            activityListener?.onGuestSelected("GUEST")
        }

        binding.continueButton.setOnClickListener {
            activityListener?.onCredentialsSelected(loginOption)
        }
    }
}
