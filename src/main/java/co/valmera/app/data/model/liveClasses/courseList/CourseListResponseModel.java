package co.valmera.app.data.model.liveClasses.courseList;

import java.util.ArrayList;

public class CourseListResponseModel {
    private CourseListModel courseListModel;

    public CourseListModel getCourseListModel() {
        return courseListModel;
    }

    public static class CourseListModel {
        private ArrayList<Object> liveCourseListModel;

        public ArrayList<Object> getLiveCourseListModel() {
            return liveCourseListModel;
        }
    }
}
