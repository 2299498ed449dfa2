/*
 * Wraps a GenerateOtpResponse, reached through getData, with no setter.
 */
package co.valmera.app.data.model.login_signup_otp;

public class GenerateOtp {
    private GenerateOtpResponse data;

    public GenerateOtpResponse getData() {
        return data;
    }
}
