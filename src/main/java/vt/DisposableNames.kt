/*
 * The short names under which the first commit calls RxJava 2's disposables.
 */
package vt

typealias a_2 = io.reactivex.disposables.CompositeDisposable

typealias b_2 = io.reactivex.disposables.Disposable

fun a_2.b(disposable: b_2): Boolean = add(disposable)
