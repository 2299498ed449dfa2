/*
 * Stand-in for the meeting SDK's OS version helper.
 */
package us.zoom.libtools.utils;

import android.os.Build;

public final class ZmOsUtils {
    private ZmOsUtils() {
    }

    public static boolean isAtLeastT() {
        return Build.VERSION.SDK_INT >= 33;
    }
}
