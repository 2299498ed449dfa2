/*
 * Named by ServiceModule as the BackgroundServicePresenter it provides.
 */
package app.service.background

import javax.inject.Inject

class BackgroundServicePresenterImpl @Inject constructor() : BackgroundServicePresenter
