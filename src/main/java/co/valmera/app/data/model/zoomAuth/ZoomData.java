package co.valmera.app.data.model.zoomAuth;

public class ZoomData {
    private String meetingId;
    private String password;
    private String zakToken;
    private String zoomUserName;

    public String getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getZakToken() {
        return zakToken;
    }

    public String getZoomUserName() {
        return zoomUserName;
    }
}
