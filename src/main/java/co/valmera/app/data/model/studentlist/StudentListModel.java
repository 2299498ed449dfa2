/*
 * Student list reply: a nested StudentsList holds the students, so reading them takes two getters,
 * and either may return null.
 */
package co.valmera.app.data.model.studentlist;

import co.valmera.app.data.model.base.StudentBaseModel;
import java.util.ArrayList;

public class StudentListModel {
    private StudentsList studentsList;

    public StudentsList getStudentsList() {
        return studentsList;
    }

    public static class StudentsList {
        private ArrayList<StudentBaseModel> students;

        public ArrayList<StudentBaseModel> getStudents() {
            return students;
        }
    }
}
