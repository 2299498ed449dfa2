/*
 * Login details for a tutor, the class UserLoginDetails.parseUserDetailsV2 picks for the TUTOR
 * type; it adds a tutor id and a premium type.
 */
package co.valmera.app.data.model.login_signup_otp;

public class TutorLoginDetails extends UserLoginDetails {
    private Integer tutorId;
    private String premiumType;

    public TutorLoginDetails() {
    }

    public TutorLoginDetails(Integer tutorId) {
        this.tutorId = tutorId;
    }

    public Integer getTutorId() {
        return tutorId;
    }

    public String getPremiumType() {
        return premiumType;
    }
}
