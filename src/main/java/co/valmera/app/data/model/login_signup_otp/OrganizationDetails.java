package co.valmera.app.data.model.login_signup_otp;

public class OrganizationDetails {
    private String isGenericShare;

    public String getIsGenericShare() {
        return isGenericShare;
    }
}
