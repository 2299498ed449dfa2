package co.valmera.app.data.model.antmedia;

public class TrialLiveClassData {
    private String courseId;
    private String sessionId;

    public String getCourseId() {
        return courseId;
    }

    public String getSessionId() {
        return sessionId;
    }
}
