/*
 * A service presenter that ServiceModule only names.
 */
package app.service.worker

interface WorkerServicePresenter
