/*
 * Which storage permissions the device's Android version asks for.
 */
package utils

import android.os.Build

object VersionChecker {

    /** Android 13 and later grant media access per kind instead of storage access. */
    fun usesMediaPermissions(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU

    /** From Android 11 on, write access to shared storage is no longer granted by a permission. */
    fun usesScopedStorage(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
}
