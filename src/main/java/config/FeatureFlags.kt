/*
 * Switches for the app's optional behaviour.
 */
package config

object FeatureFlags {

    /**
     * Whether throwables that CrashReporter catches are logged and sent.
     */
    fun isCrashShieldEnabled(): Boolean = true
}
