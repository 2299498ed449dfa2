package co.valmera.app.data.model.login_signup_otp;

public class OrganizationDetails {
    private String isGenericShare;
    private Integer orgId;

    public String getIsGenericShare() {
        return isGenericShare;
    }

    public Integer getOrgId() {
        return orgId;
    }
}
