/*
 * Play in-app update members under the short names that callers use.
 */
package com.google.android.play.core.appupdate

import com.google.android.play.core.install.InstallStateUpdatedListener

fun AppUpdateManager.a(listener: InstallStateUpdatedListener) = registerListener(listener)

fun AppUpdateManager.c(listener: InstallStateUpdatedListener) = unregisterListener(listener)

fun AppUpdateInfo.d(): Int = updateAvailability()

fun AppUpdateInfo.a(): Int = installStatus()
