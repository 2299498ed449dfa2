/*
 * Holds one boxed Long session id, which is null when no value is set.
 */
package co.valmera.app.data.model.login_signup_otp;

public class GenerateOtpResponse {
    private Long sessionId;

    public Long getSessionId() {
        return sessionId;
    }
}
