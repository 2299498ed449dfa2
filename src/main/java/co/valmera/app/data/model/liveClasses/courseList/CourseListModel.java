package co.valmera.app.data.model.liveClasses.courseList;

import java.util.ArrayList;

public class CourseListModel {
    private ArrayList<Object> liveCourseListModel;

    public ArrayList<Object> getLiveCourseListModel() {
        return liveCourseListModel;
    }
}
