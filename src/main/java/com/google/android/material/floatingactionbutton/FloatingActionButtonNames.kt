/*
 * FloatingActionButton's members under the short names that callers use.
 */
package com.google.android.material.floatingactionbutton

fun FloatingActionButton.t() = show()

fun FloatingActionButton.l() = hide()
