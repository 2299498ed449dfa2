/*
 * Stand-in for rebus PermissionUtils' PermissionManager (not served): asks the activity for the
 * permissions it lacks and, once the activity hands the system's answer to handleResult, tells the
 * callback which were granted (before or now), denied (or left unanswered), or denied for good (no
 * rationale to show any more).
 */
package rebus.permissionutils;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.Arrays;

public final class PermissionManager {

    private static final int REQUEST_CODE = 9119;
    private static Builder pending;

    private PermissionManager() {
    }

    public static void handleResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || pending == null) {
            return;
        }
        Builder builder = pending;
        pending = null;
        ArrayList<PermissionEnum> granted = new ArrayList<>();
        ArrayList<PermissionEnum> denied = new ArrayList<>();
        ArrayList<PermissionEnum> deniedForever = new ArrayList<>();
        ArrayList<PermissionEnum> asked = new ArrayList<>(builder.permissions);
        for (int i = 0; i < permissions.length; i++) {
            PermissionEnum permission = PermissionEnum.fromManifestPermission(permissions[i]);
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission);
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                denied.add(permission);
            } else {
                deniedForever.add(permission);
            }
        }
        for (PermissionEnum permission : builder.permissions) {
            if (!builder.missing.contains(permission.toString())) {
                granted.add(permission);
            } else if (!Arrays.asList(permissions).contains(permission.toString())) {
                denied.add(permission);
            }
        }
        if (builder.callback != null) {
            builder.callback.result(granted, denied, deniedForever, asked);
        }
    }

    /**
     * This builder takes only a FullCallback and asks only from an Activity. The library's builder
     * also takes SimpleCallback and SmartCallback, a request key, a rationale and an ask-again
     * option, and can ask from a Fragment.
     */
    public static final class Builder {
        private final ArrayList<PermissionEnum> permissions = new ArrayList<>();
        private final ArrayList<String> missing = new ArrayList<>();
        private FullCallback callback;

        public Builder permission(PermissionEnum... permissions) {
            this.permissions.addAll(Arrays.asList(permissions));
            return this;
        }

        public Builder callback(FullCallback callback) {
            this.callback = callback;
            return this;
        }

        public void ask(Activity activity) {
            missing.clear();
            for (PermissionEnum permission : permissions) {
                if (!PermissionUtils.isGranted(activity, permission)) {
                    missing.add(permission.toString());
                }
            }
            if (missing.isEmpty()) {
                if (callback != null) {
                    callback.result(new ArrayList<>(permissions), new ArrayList<>(), new ArrayList<>(),
                            new ArrayList<>(permissions));
                }
                return;
            }
            pending = this;
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
        }
    }
}
