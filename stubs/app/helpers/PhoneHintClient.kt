/*
 * Stand-in for the phone-number hint of Google's sign-in services (Play services Identity, a
 * sign-in service that no run here can reach): it offers no numbers.
 */
package app.helpers

import android.content.Context

class PhoneHintClient(private val context: Context) {

    fun requestHint(): List<String> = emptyList()
}
