package co.valmera.app.data.model.liveClasses.courseList;

import co.valmera.app.data.model.videostore.course.CourseListModel;

public class CourseListResponseModel {
    private CourseListModel courseListModel;

    public CourseListModel getCourseListModel() {
        return courseListModel;
    }
}
