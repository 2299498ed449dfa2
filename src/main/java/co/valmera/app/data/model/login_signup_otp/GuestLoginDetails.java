/*
 * Extends UserLoginDetails with a guest id; the no-argument constructor leaves that id null.
 */
package co.valmera.app.data.model.login_signup_otp;

public class GuestLoginDetails extends UserLoginDetails {
    private Integer guestId;

    public GuestLoginDetails() {
    }

    public GuestLoginDetails(Integer guestId) {
        this.guestId = guestId;
    }

    public Integer getGuestId() {
        return guestId;
    }
}
