package co.valmera.app.data.model.attendance;

import java.util.ArrayList;

public class StudentAttendanceModel {
    private StudentAttendanceModel.AttendanceData attendanceData;

    public StudentAttendanceModel.AttendanceData getAttendanceData() {
        return attendanceData;
    }

    public static class AttendanceData {
        private ArrayList<Object> studentAttendances;

        public ArrayList<Object> getStudentAttendances() {
            return studentAttendances;
        }
    }
}
