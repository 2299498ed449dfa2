/*
 * Wraps one AssignmentStudentDetail, reached through getData, with no setter.
 */
package co.valmera.app.data.model.homework;

public class AssignmentStudentDetailModel {
    private AssignmentStudentDetail data;

    public AssignmentStudentDetail getData() {
        return data;
    }
}
