/*
 * The app's analytics events and the ids the server records sessions under.
 */
package app.events

enum class AnalyticsEvent(val eventId: Int) {
    APP_LAUNCH(1)
}
