/*
 * The list of a student's batch tests, which may be null.
 */
package co.valmera.app.data.model.student.dashboard;

import java.util.ArrayList;

public class StudentBatchTestModel {
    private ArrayList<StudentBatchTest> testsList;

    public ArrayList<StudentBatchTest> getTestsList() {
        return testsList;
    }
}
