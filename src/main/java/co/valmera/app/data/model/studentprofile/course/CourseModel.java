/*
 * A course that a student holds: its id, name and thumbnail, its buy date and expiry as text, and
 * a permission flag.
 */
package co.valmera.app.data.model.studentprofile.course;

public class CourseModel {
    private String buyDate;
    private String expiresAt;
    /**
     * A boxed Integer flag, so it may be null; check it before unboxing.
     */
    private Integer hasPermission;
    private Integer id;
    private String name;
    private String thumbnail;

    public String getBuyDate() {
        return buyDate;
    }

    public String getExpiresAt() {
        return expiresAt;
    }

    public Integer getHasPermission() {
        return hasPermission;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getThumbnail() {
        return thumbnail;
    }
}
