/*
 * A service presenter that ServiceModule only names.
 */
package app.service.job

interface JobServicePresenter
