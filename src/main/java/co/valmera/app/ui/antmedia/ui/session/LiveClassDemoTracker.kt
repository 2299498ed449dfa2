/*
 * Logs analytics events for a live class that is being watched as a demo. Each track method builds
 * a map with the stored session and course ids, adds the string held by one of the enums and, for
 * most events, a time-left value. It then sends the map through Analytics.instance with the stored
 * context. Every method does nothing unless the learner has not purchased and the class is a demo,
 * so callers can invoke them without checking.
 */
package co.valmera.app.ui.antmedia.ui.session

import analytics.Analytics
import android.content.Context

class LiveClassDemoTracker(
    private val context: Context,
    private val sessionId: String,
    private val courseId: String,
    private val isPurchased: Boolean,
    private val isDemo: Boolean
) {
    /**
     * Each constant's string is the value sent as "entrypoint", so renaming a string changes what
     * analytics receives.
     */
    enum class DemoPurchaseEntrypoint(val source: String) {
        MANUAL_CLICK("manualclick"),
        HANDRAISE("handraise"),
        CHAT("chat"),
        POLL("poll"),
        TIMES_UP("timesup")
    }

    enum class DemoModalActivity(val activity: String) {
        BUY_NOW("buynow"),
        VIEW_COUPON("viewcoupon"),
        OPEN_COURSE("opencourse"),
        CLOSE("close")
    }

    enum class DemoFeature(val functionality: String) {
        HANDRAISE("handraise"),
        CHAT("chat"),
        POLL("poll"),
        SEEKBAR("seekbar"),
        SHARE("share"),
        FULLSCREEN("fullscreen"),
        QUALITY("quality")
    }

    fun trackDemoPurchaseOpen(
        demoPurchaseModelEntrypoint: DemoPurchaseEntrypoint,
        timeLeft: String
    ) {
        // Both flags are fixed at construction, so a tracker built for a purchased or non-demo
        // class never sends any event.
        if (!isPurchased && isDemo) {
            val map = HashMap<String, Any>()
            map["sessionid"] = sessionId
            map["courseid"] = courseId
            map["entrypoint"] = demoPurchaseModelEntrypoint.source
            // timeLeft is passed through unchanged, in whatever format the caller gives it.
            map["timeleft"] = timeLeft
            Analytics.logEvent("live_class_demo_purchase_modal_open", map, context)
        }
    }

    fun trackDemoModalActivity(
        demoPurchaseModelActivity: DemoModalActivity,
        timeLeft: String
    ) {
        if (!isPurchased && isDemo) {
            val map = HashMap<String, Any>()
            map["sessionid"] = sessionId
            map["courseid"] = courseId
            map["activity"] = demoPurchaseModelActivity.activity
            map["timeleft"] = timeLeft
            Analytics.logEvent("live_class_demo_modal_activity", map, context)
        }
    }

    /**
     * The join event carries only the two ids, with no time-left value.
     */
    fun trackDemoJoined() {
        if (!isPurchased && isDemo) {
            val map = HashMap<String, Any>()
            map["sessionid"] = sessionId
            map["courseid"] = courseId
            Analytics.logEvent("live_class_demo_joined", map, context)
        }
    }

    fun trackFeatureClicked(featureClicked: DemoFeature, timeLeft: String) {
        if (!isPurchased && isDemo) {
            val map = HashMap<String, Any>()
            map["sessionid"] = sessionId
            map["courseid"] = courseId
            map["feature_tried"] = featureClicked.functionality
            map["timeleft"] = timeLeft
            Analytics.logEvent("live_class_demo_feature_clicked", map, context)
        }
    }
}
