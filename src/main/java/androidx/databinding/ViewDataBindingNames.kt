/*
 * The short names under which the first commit calls ViewDataBinding's members.
 */
package androidx.databinding

fun ViewDataBinding.o() = executePendingBindings()
