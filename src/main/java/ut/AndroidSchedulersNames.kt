/*
 * The short name under which the first commit reaches RxAndroid's main-thread scheduler.
 */
package ut

object a_2 {
    fun a(): io.reactivex.Scheduler = io.reactivex.android.schedulers.AndroidSchedulers.mainThread()
}
