/*
 * Named by ServiceModule as the JobServicePresenter it provides.
 */
package app.service.job

import javax.inject.Inject

class JobServicePresenterImpl @Inject constructor() : JobServicePresenter
