/*
 * A service presenter that ServiceModule only names.
 */
package app.service.foreground

interface ForegroundServicePresenter
