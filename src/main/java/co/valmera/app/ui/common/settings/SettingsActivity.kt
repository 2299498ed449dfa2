/*
 * The settings screen, the screen for SettingsView that ActivityComponent names: switches for email,
 * SMS and group-study messages, which the server must accept before they are kept
 * (SettingsMvpPresenter), the device's notifications, kept on the device alone, and a button that
 * signs this device out of its session on the server.
 */
package co.valmera.app.ui.common.settings

import android.os.Bundle
import android.widget.CompoundButton
import app.settings.SettingsMvpPresenter
import app.settings.SettingsView
import co.lynde.yhklp.databinding.ActivitySettingsBinding
import co.valmera.app.ui.base.BaseActivity
import javax.inject.Inject

class SettingsActivity : BaseActivity(), SettingsView {

    @Inject
    lateinit var presenter: SettingsMvpPresenter<SettingsView>

    lateinit var binding: ActivitySettingsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectSettingsActivity(this)
        binding = ActivitySettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        presenter.attachView(this)
        showSettings()
        binding.switchNotifications.setOnCheckedChangeListener { _, on -> presenter.setNotificationEnabled(on) }
        binding.btnRemoveDevice.setOnClickListener { presenter.removeDevice() }
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    /** Sets each switch to the kept value, its listener off while it is set. */
    private fun showSettings() {
        set(binding.switchEmail, presenter.isEmailEnabled()) { presenter.updateEmailSetting(it) }
        set(binding.switchSms, presenter.isSmsEnabled()) { presenter.updateSmsSetting(it) }
        set(binding.switchGroupStudy, presenter.isGroupStudyEnabled()) { presenter.updateGroupStudySetting(it) }
        binding.switchNotifications.isChecked = presenter.isNotificationEnabled()
    }

    private fun set(switch: CompoundButton, on: Boolean, update: (Boolean) -> Unit) {
        switch.setOnCheckedChangeListener(null)
        switch.isChecked = on
        switch.setOnCheckedChangeListener { _, checked -> update(checked) }
    }

    override fun onSettingUpdated() = showSettings()

    override fun showEmailError() = showSettings()

    override fun showSmsError() = showSettings()

    override fun showGroupStudyError() = showSettings()
}
