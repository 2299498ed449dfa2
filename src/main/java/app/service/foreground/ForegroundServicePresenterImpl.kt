/*
 * Named by ServiceModule as the ForegroundServicePresenter it provides.
 */
package app.service.foreground

import javax.inject.Inject

class ForegroundServicePresenterImpl @Inject constructor() : ForegroundServicePresenter
