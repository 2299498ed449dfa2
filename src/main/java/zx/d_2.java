/*
 * The short name under which the first commit asks PermissionUtils whether a permission is granted.
 */
package zx;

import android.content.Context;

import rebus.permissionutils.PermissionEnum;
import rebus.permissionutils.PermissionUtils;

public final class d_2 {

    public static boolean a(Context context, PermissionEnum permission) {
        return PermissionUtils.isGranted(context, permission);
    }
}
