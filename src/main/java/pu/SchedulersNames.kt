/*
 * The short name under which the first commit reaches RxJava's io scheduler.
 */
package pu

object a_2 {
    fun b(): io.reactivex.Scheduler = io.reactivex.schedulers.Schedulers.io()
}
