/*
 * Declares two callbacks, onShow and onHide, which take no arguments and return nothing.
 */
package player.events

interface LifecycleListener {
    fun onShow()
    fun onHide()
}
