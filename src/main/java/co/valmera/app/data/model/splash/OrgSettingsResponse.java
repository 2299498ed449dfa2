/*
 * Organisation settings reply: country code and ISO, a date-time stamp, the time format and
 * numeric setting flags, all nested in a static Data class.
 */
package co.valmera.app.data.model.splash;

public class OrgSettingsResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String countryCode;
        private String countryISO;
        private String dateTimeStamp;
        /**
         * The flags are Integers, not booleans, so their is-named getters return numbers that may
         * be null; callers must compare values and check for null before unboxing.
         */
        private Integer isEmailRequired;
        private Integer isMobileVerificationRequired;
        private Integer isParentLoginAvailable;
        private Integer isRetryViaCallEnabled;
        private Integer isSecondaryVisible;
        /**
         * liveProvider and saveUserInfoType are plain Integers with getters, and this class gives
         * their values no meaning.
         */
        private Integer liveProvider;
        private Integer saveUserInfoType;
        private String timeFormat;

        public String getCountryCode() {
            return countryCode;
        }

        public String getCountryISO() {
            return countryISO;
        }

        public String getDateTimeStamp() {
            return dateTimeStamp;
        }

        public Integer getLiveProvider() {
            return liveProvider;
        }

        public Integer getSaveUserInfoType() {
            return saveUserInfoType;
        }

        public String getTimeFormat() {
            return timeFormat;
        }

        /**
         * Named like a boolean check, but it returns the raw Integer field.
         */
        public Integer isEmailRequired() {
            return isEmailRequired;
        }

        public Integer isMobileVerificationRequired() {
            return isMobileVerificationRequired;
        }

        public Integer isParentLoginAvailable() {
            return isParentLoginAvailable;
        }

        public Integer isRetryViaCallEnabled() {
            return isRetryViaCallEnabled;
        }

        public Integer isSecondaryVisible() {
            return isSecondaryVisible;
        }
    }
}
