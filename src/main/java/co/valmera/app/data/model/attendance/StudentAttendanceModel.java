/*
 * Wraps a list of StudentAttendance records inside an AttendanceData part; either level may be
 * null, so callers check both before looping over the list.
 */
package co.valmera.app.data.model.attendance;

import java.util.ArrayList;

public class StudentAttendanceModel {
    private StudentAttendanceModel.AttendanceData attendanceData;

    public StudentAttendanceModel.AttendanceData getAttendanceData() {
        return attendanceData;
    }

    public static class AttendanceData {
        private ArrayList<StudentAttendance> studentAttendances;

        public ArrayList<StudentAttendance> getStudentAttendances() {
            return studentAttendances;
        }
    }
}
