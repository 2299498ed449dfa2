/*
 * Stand-in for rebus PermissionUtils (com.github.rebus:permission-utils, not served): the runtime
 * permissions the app asks for, each naming its manifest permission.
 */
package rebus.permissionutils;

/**
 * Only the permissions this app asks for are listed here, unlike the library's enum, which also
 * names others such as ACCESS_FINE_LOCATION and READ_CALENDAR.
 */
public enum PermissionEnum {
    CAMERA("android.permission.CAMERA"),
    POST_NOTIFICATIONS("android.permission.POST_NOTIFICATIONS"),
    READ_CONTACTS("android.permission.READ_CONTACTS"),
    WRITE_CONTACTS("android.permission.WRITE_CONTACTS"),
    READ_EXTERNAL_STORAGE("android.permission.READ_EXTERNAL_STORAGE"),
    WRITE_EXTERNAL_STORAGE("android.permission.WRITE_EXTERNAL_STORAGE"),
    READ_MEDIA_AUDIO("android.permission.READ_MEDIA_AUDIO"),
    READ_MEDIA_IMAGES("android.permission.READ_MEDIA_IMAGES"),
    READ_MEDIA_VIDEO("android.permission.READ_MEDIA_VIDEO"),
    RECORD_AUDIO("android.permission.RECORD_AUDIO"),
    SEND_SMS("android.permission.SEND_SMS"),
    RECEIVE_SMS("android.permission.RECEIVE_SMS"),
    NULL("");

    private final String permission;

    PermissionEnum(String permission) {
        this.permission = permission;
    }

    public static PermissionEnum fromManifestPermission(String value) {
        for (PermissionEnum permissionEnum : values()) {
            if (permissionEnum.permission.equals(value)) {
                return permissionEnum;
            }
        }
        return NULL;
    }

    @Override
    public String toString() {
        return permission;
    }
}
