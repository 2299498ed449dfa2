/*
 * Holds a list of LiveCourseModel entries with a count stored apart from the list, so the two may
 * differ.
 */
package co.valmera.app.data.model.liveClasses.courseList;

import java.util.ArrayList;

public class CourseListModel {
    private Integer count;
    private ArrayList<LiveCourseModel> liveCourseListModel;

    public Integer getCount() {
        return count;
    }

    public ArrayList<LiveCourseModel> getLiveCourseListModel() {
        return liveCourseListModel;
    }
}
