/*
 * The short names under which the first commit builds a PermissionUtils request: a() starts it,
 * j() names the permissions, e() takes the callback and b() asks the activity.
 */
package zx;

import android.app.Activity;

import rebus.permissionutils.FullCallback;
import rebus.permissionutils.PermissionEnum;
import rebus.permissionutils.PermissionManager;

public final class c_2 {

    private final PermissionManager.Builder builder = new PermissionManager.Builder();

    public static c_2 a() {
        return new c_2();
    }

    public c_2 j(PermissionEnum... permissions) {
        builder.permission(permissions);
        return this;
    }

    public c_2 e(FullCallback callback) {
        builder.callback(callback);
        return this;
    }

    public void b(Activity activity) {
        builder.ask(activity);
    }
}
