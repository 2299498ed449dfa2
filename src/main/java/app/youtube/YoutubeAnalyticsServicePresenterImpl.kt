/*
 * Named by ServiceModule as the YoutubeAnalyticsServicePresenter it provides.
 */
package app.youtube

import javax.inject.Inject

class YoutubeAnalyticsServicePresenterImpl @Inject constructor() : YoutubeAnalyticsServicePresenter
