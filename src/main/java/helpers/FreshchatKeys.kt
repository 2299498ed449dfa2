/*
 * The support chat's app id and key, set in res/values/strings.xml for each build.
 */
package helpers

import co.lynde.yhklp.R
import co.valmera.app.ValmeraApplication

object FreshchatKeys {

    fun getAppId(): String = ValmeraApplication.context.getString(R.string.freshchat_app_id)

    fun getAppKey(): String = ValmeraApplication.context.getString(R.string.freshchat_app_key)
}
