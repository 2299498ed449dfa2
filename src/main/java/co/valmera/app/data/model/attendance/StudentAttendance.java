package co.valmera.app.data.model.attendance;

public class StudentAttendance {
    private String attendanceId;
    private String feedback;
    private String rating;

    public String getAttendanceId() {
        return attendanceId;
    }

    public String getFeedback() {
        return feedback;
    }

    public String getRating() {
        return rating;
    }
}
