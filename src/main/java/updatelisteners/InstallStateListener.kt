/*
 * Play's listener for the state of an in-app update's download and install.
 */
package updatelisteners

typealias InstallStateListener = com.google.android.play.core.install.InstallStateUpdatedListener
