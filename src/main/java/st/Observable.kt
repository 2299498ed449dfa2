/*
 * RxJava 2's Observable under the short names the API layer and its callers import.
 */
package st

typealias Observable<T> = io.reactivex.Observable<T>

typealias l_2<T> = io.reactivex.Observable<T>
