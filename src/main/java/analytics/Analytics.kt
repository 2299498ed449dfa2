/*
 * Sends the app's analytics events and the signed-in user's details to Firebase Analytics.
 */
package analytics

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

object Analytics {

    fun logEvent(name: String, properties: Map<String, Any?>, context: Context) {
        val params = Bundle()
        // Every value goes into the bundle as its toString text, so numbers reach Firebase as
        // strings, and a null value is put as null.
        properties.forEach { (key, value) -> params.putString(key, value?.toString()) }
        FirebaseAnalytics.getInstance(context).logEvent(name, params)
    }

    fun setUserDetails(userId: Any?, orgId: Any?, isNewUser: Any?, context: Context) {
        val analytics = FirebaseAnalytics.getInstance(context)
        // Each detail is passed on as its toString text, while a null argument passes null.
        analytics.setUserId(userId?.toString())
        analytics.setUserProperty("org_id", orgId?.toString())
        analytics.setUserProperty("is_new_user", isNewUser?.toString())
    }
}
