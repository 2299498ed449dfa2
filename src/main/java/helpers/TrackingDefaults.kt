/*
 * The ad and lead sources that tracked events carry when nothing more specific is known; the home
 * screen loads them from the stored settings.
 */
package helpers

object TrackingDefaults {
    var defaultAdx: String? = null
    var defaultLead: String? = null
}
