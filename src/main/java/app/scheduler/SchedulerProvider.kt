/*
 * The schedulers a presenter or view model runs its requests on: io() for the work, ui() for the
 * answer. Tests hand in their own.
 */
package app.scheduler

import io.reactivex.Scheduler

interface SchedulerProvider {

    fun io(): Scheduler

    fun ui(): Scheduler
}
