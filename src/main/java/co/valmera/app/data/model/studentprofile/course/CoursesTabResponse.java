/*
 * Reply whose data is a list of CourseModel items.
 */
package co.valmera.app.data.model.studentprofile.course;

import java.util.ArrayList;

public class CoursesTabResponse {
    private ArrayList<CourseModel> data;

    public ArrayList<CourseModel> getData() {
        return data;
    }
}
