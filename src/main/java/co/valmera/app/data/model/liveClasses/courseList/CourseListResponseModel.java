/*
 * Wraps one CourseListModel, reached through getCourseListModel, with no setter.
 */
package co.valmera.app.data.model.liveClasses.courseList;


public class CourseListResponseModel {
    private CourseListModel courseListModel;

    public CourseListModel getCourseListModel() {
        return courseListModel;
    }
}
