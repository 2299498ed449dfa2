/*
 * A service presenter that ServiceModule only names.
 */
package app.service.background

interface BackgroundServicePresenter
