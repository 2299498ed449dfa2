/*
 * Holds a student's id, name, image URL and a separate item name, all read-only; studentId is
 * boxed and may be null.
 */
package co.valmera.app.data.model.base;

public class StudentBaseModel {
    private String itemName;
    private String name;
    private Integer studentId;
    private String imageUrl;

    public String getItemName() {
        return itemName;
    }

    public String getName() {
        return name;
    }

    public Integer getStudentId() {
        return studentId;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
