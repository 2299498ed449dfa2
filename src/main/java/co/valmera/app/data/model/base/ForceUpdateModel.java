/*
 * Describes an update prompt nested under forceUpdate: title, message, version name, a toUpdate
 * value and two Boolean switches, one for in-app update and one for forcing.
 */
package co.valmera.app.data.model.base;

public class ForceUpdateModel {
    private ForceUpdateModel.ForceUpdate forceUpdate;

    public ForceUpdateModel.ForceUpdate getForceUpdate() {
        return forceUpdate;
    }

    public static class ForceUpdate {
        private String message;
        private String title;
        private Integer toUpdate;
        private String versionName;
        private Boolean enableInAppUpdate;
        private Boolean forceUpdate;

        public String getMessage() {
            return message;
        }

        public String getTitle() {
            return title;
        }

        public Integer getToUpdate() {
            return toUpdate;
        }

        public String getVersionName() {
            return versionName;
        }

        public Boolean getEnableInAppUpdate() {
            return enableInAppUpdate;
        }

        public Boolean getForceUpdate() {
            return forceUpdate;
        }

        /**
         * isEnableInAppUpdate returns the same field as getEnableInAppUpdate, and isForceUpdate
         * the same as getForceUpdate; each returns a boxed Boolean that may be null, and unboxing
         * null throws.
         */
        public Boolean isEnableInAppUpdate() {
            return enableInAppUpdate;
        }

        public Boolean isForceUpdate() {
            return forceUpdate;
        }
    }
}
