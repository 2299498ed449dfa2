/*
 * Extends UserLoginDetails with a parent id; the no-argument constructor leaves that id null.
 */
package co.valmera.app.data.model.login_signup_otp;

public class ParentLoginDetails extends UserLoginDetails {
    private Integer parentId;

    public ParentLoginDetails() {
    }

    public ParentLoginDetails(Integer parentId) {
        this.parentId = parentId;
    }

    public Integer getParentId() {
        return parentId;
    }
}
