/*
 * Wraps one OrganizationDetails, reached through getData, with no setter.
 */
package co.valmera.app.data.model.login_signup_otp;

public class OrgDetailsResponse {
    private OrganizationDetails data;

    public OrganizationDetails getData() {
        return data;
    }
}
