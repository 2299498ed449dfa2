/*
 * The short name under which the first commit makes a MutableLiveData.
 */
package androidx.lifecycle

typealias x_2<T> = MutableLiveData<T>
