package co.valmera.app.data.model.liveClasses.courseList;

public class CourseListModel {
    private String liveCourseListModel;

    public String getLiveCourseListModel() {
        return liveCourseListModel;
    }
}
