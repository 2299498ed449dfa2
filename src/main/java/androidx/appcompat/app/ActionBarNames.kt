/*
 * ActionBar's members under the short names that callers use.
 */
package androidx.appcompat.app

fun ActionBar.v(resId: Int) = setTitle(resId)

fun ActionBar.n(showHomeAsUp: Boolean) = setDisplayHomeAsUpEnabled(showHomeAsUp)
