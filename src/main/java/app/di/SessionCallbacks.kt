/*
 * The members of BaseCallbacks that tell a view model's screens whose session it is: BaseView
 * answers them. A Kotlin interface, because a view model's `BaseCallbacks by base` forwards these
 * to its BaseView only when they are Kotlin members (Kotlin's delegation forwards no Java default
 * method).
 */
package app.di

interface SessionCallbacks {

    /** The BaseView that BaseCallbacks' defaults hand their calls to: BaseView answers itself. */
    fun callbacksTarget(): BaseCallbacks? = null

    /** The learner's side of the app is in use (a student's or a guest's account). */
    fun isGuestMode(): Boolean = false

    /** A parent's account is in use. */
    fun isActive(): Boolean = false

    /** Records an event of the user's session, such as the app's launch, under its id. */
    fun onSessionUpdate(eventId: Int?, type: String?, source: String?, value: String?, entityId: Int?) {}
}
