/*
 * Contract for the settings presenter. Getters read stored flags, update methods send email, SMS
 * or group-study changes to the server, and setters write the notification and settings values
 * directly.
 */
package app.settings

import app.di.MvpPresenter

interface SettingsMvpPresenter<V : SettingsView> : MvpPresenter<V> {

    fun isEmailEnabled(): Boolean

    fun updateEmailSetting(ON: Boolean)

    fun updateSmsSetting(ON: Boolean)

    fun getSettingsVersion(): Int

    fun setSettingValue(ON: Boolean)

    fun removeDevice()

    fun isGroupStudyEnabled(): Boolean

    fun updateGroupStudySetting(ON: Boolean)

    fun setNotificationEnabled(ON: Boolean)

    fun isSmsEnabled() : Boolean

    fun isNotificationEnabled() : Boolean
}
