/*
 * Named by ServiceModule as the WorkerServicePresenter it provides.
 */
package app.service.worker

import javax.inject.Inject

class WorkerServicePresenterImpl @Inject constructor() : WorkerServicePresenter
