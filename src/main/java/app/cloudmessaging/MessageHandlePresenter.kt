/*
 * A service presenter that ServiceModule only names.
 */
package app.cloudmessaging

interface MessageHandlePresenter
