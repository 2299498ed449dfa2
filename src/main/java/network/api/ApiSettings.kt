/*
 * The server the app talks to: a setting kept in its own preferences file, so that a start or a
 * test can point the app at another server before the API is built. Unset, it is the address in
 * the api_base_url string.
 */
package network.api

import android.content.Context
import co.lynde.yhklp.R

object ApiSettings {

    private const val PREF_FILE = "api_settings"
    private const val KEY_BASE_URL = "base_url"

    fun getBaseUrl(context: Context): String =
        context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE).getString(KEY_BASE_URL, null)
            ?: context.getString(R.string.api_base_url)

    fun setBaseUrl(context: Context, baseUrl: String) =
        context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE).edit().putString(KEY_BASE_URL, baseUrl).apply()
}
