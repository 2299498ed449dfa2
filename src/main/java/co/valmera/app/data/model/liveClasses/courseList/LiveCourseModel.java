/*
 * One course entry: an id and a name as strings, plus a Boolean selection flag, which is the only
 * field callers can set.
 */
package co.valmera.app.data.model.liveClasses.courseList;

public class LiveCourseModel {
    private String courseId;
    private String courseName;
    private Boolean isSelected;

    public String getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setIsSelected(Boolean isSelected) {
        this.isSelected = isSelected;
    }

    public Boolean getIsSelected() {
        return isSelected;
    }
}
