/*
 * InstallState's members under the short names that callers use.
 */
package com.google.android.play.core.install

fun InstallState.c(): Int = installStatus()
