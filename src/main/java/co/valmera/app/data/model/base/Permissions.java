package co.valmera.app.data.model.base;

import rebus.permissionutils.PermissionEnum;

/**
 * One row of the permission dialog (helpers.CacheCleaner): the permission, its name, why the app
 * needs it, and its icon.
 */
public class Permissions {

    private final PermissionEnum permission;
    private final String title;
    private final String message;
    private final int icon;

    public Permissions(PermissionEnum permission, String title, String message, int icon) {
        this.permission = permission;
        this.title = title;
        this.message = message;
        this.icon = icon;
    }

    public PermissionEnum getPermission() {
        return permission;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public int getIcon() {
        return icon;
    }
}
