package co.valmera.app.data.model.antmedia;

public class TrialClassDeeplinkDataModel {
    private String courseId;
    private String deeplink;

    public String getCourseId() {
        return courseId;
    }

    public String getDeeplink() {
        return deeplink;
    }
}
