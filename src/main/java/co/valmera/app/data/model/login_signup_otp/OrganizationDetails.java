/*
 * Holds an organization's settings: its id, name, country code and app icon URL, an APK version
 * string and URL, and a set of feature switches. The fields are declared in three groups across
 * the class, and all of them are read-only through getters.
 */
package co.valmera.app.data.model.login_signup_otp;

public class OrganizationDetails {
    /**
     * isGenericShare is the only switch held as a String.
     */
    private String isGenericShare;
    private Integer orgId;
    private String countryISO;
    private String latestApkVersion;
    private String apkURL;
    /**
     * The other switches, such as isForceUpdateAPKEnabled and isTrial, are boxed Integers rather
     * than Booleans, so a check compares against a number and must allow for null.
     */
    private Integer isForceUpdateAPKEnabled;
    private Integer isUtmTrackingEnabled;
    private Integer isResourcesFeature;
    private Integer isTrial;
    private Integer buildType;

    public String getIsGenericShare() {
        return isGenericShare;
    }

    public Integer getIsResourcesFeature() {
        return isResourcesFeature;
    }

    public Integer getIsTrial() {
        return isTrial;
    }

    public Integer getOrgId() {
        return orgId;
    }

    public String getCountryISO() {
        return countryISO;
    }

    public String getLatestApkVersion() {
        return latestApkVersion;
    }

    public String getApkURL() {
        return apkURL;
    }

    public Integer getIsForceUpdateAPKEnabled() {
        return isForceUpdateAPKEnabled;
    }

    public Integer getIsUtmTrackingEnabled() {
        return isUtmTrackingEnabled;
    }

    public Integer getBuildType() {
        return buildType;
    }

    private Integer isBatchVideoUploadEnabled;
    private String appIconUrl;
    private String orgName;

    public Integer getIsBatchVideoUploadEnabled() {
        return isBatchVideoUploadEnabled;
    }

    public String getAppIconUrl() {
        return appIconUrl;
    }

    public String getOrgName() {
        return orgName;
    }

    private Integer isLiveClassShareEnabled;

    public Integer getIsLiveClassShareEnabled() {
        return isLiveClassShareEnabled;
    }
}
