/*
 * Wraps an AssignmentStudentDetailsModel, reached through getData, with no setter.
 */
package co.valmera.app.data.model.homework;

public class AssignmentStudentModel {
    private AssignmentStudentDetailsModel data;

    public AssignmentStudentDetailsModel getData() {
        return data;
    }
}
