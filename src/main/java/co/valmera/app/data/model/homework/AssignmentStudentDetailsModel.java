/*
 * Holds a list of AssignmentStudentInfoModel entries; getStudents returns that list itself, not a
 * copy.
 */
package co.valmera.app.data.model.homework;

import java.util.ArrayList;

public class AssignmentStudentDetailsModel {
    private ArrayList<AssignmentStudentInfoModel> students;

    public ArrayList<AssignmentStudentInfoModel> getStudents() {
        return students;
    }
}
