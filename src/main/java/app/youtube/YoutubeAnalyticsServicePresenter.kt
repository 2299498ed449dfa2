/*
 * A service presenter that ServiceModule only names.
 */
package app.youtube

interface YoutubeAnalyticsServicePresenter
