/*
 * Opens the screen that a deeplink names, with the deeplink's first parameter.
 */
package app.helpers

import android.content.Context
import android.content.Intent
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.ui.common.videostore.coursedetail.CourseDetailActivity

object DeeplinkHelper {

    fun openDeeplink(context: Context, deeplink: DeeplinkModel, userType: Int?) {
        val screen = when (deeplink.screen) {
            "COURSE_DETAILS" -> CourseDetailActivity::class.java
            else -> return
        }
        context.startActivity(Intent(context, screen).putExtra("paramOne", deeplink.paramOne))
    }
}
