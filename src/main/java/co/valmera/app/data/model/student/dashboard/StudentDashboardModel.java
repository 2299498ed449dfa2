/*
 * Wraps one StudentDashboard, read through its getter.
 */
package co.valmera.app.data.model.student.dashboard;

public class StudentDashboardModel {
    private StudentDashboard studentDashboard;

    public StudentDashboard getStudentDashboard() {
        return studentDashboard;
    }
}
