package co.valmera.app.data.model.liveClasses.courseList;

public class LiveCourseModel {
    private String courseId;
    private String isSelected;

    public String getCourseId() {
        return courseId;
    }

    public String getIsSelected() {
        return isSelected;
    }
}
