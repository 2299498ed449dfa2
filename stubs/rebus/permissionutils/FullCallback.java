/*
 * Stand-in for rebus PermissionUtils' FullCallback (not served): the answer to one request, split
 * into the granted, denied, denied-for-good and asked permissions.
 */
package rebus.permissionutils;

import java.util.ArrayList;

public interface FullCallback {
    void result(ArrayList<PermissionEnum> permissionsGranted, ArrayList<PermissionEnum> permissionsDenied,
                ArrayList<PermissionEnum> permissionsDeniedForever, ArrayList<PermissionEnum> permissionsAsked);
}
