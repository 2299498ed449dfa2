/*
 * Login details for a student, the class UserLoginDetails.parseUserDetailsV2 picks when the user's
 * type equals STUDENT; it adds a studentId.
 */
package co.valmera.app.data.model.login_signup_otp;

public class StudentLoginDetails extends UserLoginDetails {
    private Integer studentId;

    public StudentLoginDetails() {
    }

    public StudentLoginDetails(Integer studentId) {
        this.studentId = studentId;
    }

    public Integer getStudentId() {
        return studentId;
    }
}
