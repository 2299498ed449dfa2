/*
 * A service presenter that ServiceModule only names.
 */
package app.jwplayer

interface UpdateSubscriberServicePresenter
