/*
 * Callbacks the settings presenter drives: device-removal success and one error callback per
 * settings toggle.
 */
package app.settings

import app.di.MvpView

interface SettingsView : MvpView {
    fun onSettingUpdated()
    fun showEmailError()
    fun showSmsError()
    fun showGroupStudyError()
}
