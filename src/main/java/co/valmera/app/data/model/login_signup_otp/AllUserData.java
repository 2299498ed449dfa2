/*
 * Holds user-level settings: a permission prompt, a notification count and two Integer flags. The
 * nested PermissionAcceptance gives the prompt's title, message, button text and a forced flag.
 */
package co.valmera.app.data.model.login_signup_otp;

public class AllUserData {
    private PermissionAcceptance permissionAcceptance;
    private Integer notificationCount;
    private Integer restrictedUser;
    private Integer notificationIconAllowed;

    public PermissionAcceptance getPermissionAcceptance() {
        return permissionAcceptance;
    }

    public Integer getNotificationCount() {
        return notificationCount;
    }

    public Integer getRestrictedUser() {
        return restrictedUser;
    }

    public Integer getNotificationIconAllowed() {
        return notificationIconAllowed;
    }

    public static class PermissionAcceptance {
        private String buttonText;
        private String message;
        private String title;
        private Boolean forced;

        public String getButtonText() {
            return buttonText;
        }

        public String getMessage() {
            return message;
        }

        public String getTitle() {
            return title;
        }

        public Boolean getForced() {
            return forced;
        }

        /**
         * isForced returns the same boxed field as getForced, so both yield null when forced is
         * unset, and unboxing either one then throws.
         */
        public Boolean isForced() {
            return forced;
        }
    }
}
