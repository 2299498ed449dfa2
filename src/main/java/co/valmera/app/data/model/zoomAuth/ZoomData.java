/*
 * Carries what a Zoom session needs: a meeting id and password, an Integer sessionId, the Zoom
 * user's id and name, a ZAK token, and an access and refresh token pair. Meeting id, password,
 * user id and user name have setters, so callers can fill or replace them after the object is
 * built. The tokens and sessionId are read-only, and sessionId is boxed, so a missing value is
 * null and unboxing it throws.
 */
package co.valmera.app.data.model.zoomAuth;

public class ZoomData {
    private String meetingId;
    private String password;
    private Integer sessionId;
    private String zAccessToken;
    private String zakToken;
    private String zoomUserId;
    private String zoomUserName;
    private String zRefreshToken;

    public Integer getSessionId() {
        return sessionId;
    }

    public String getZAccessToken() {
        return zAccessToken;
    }

    public String getZRefreshToken() {
        return zRefreshToken;
    }

    public String getZoomUserId() {
        return zoomUserId;
    }

    public void setZoomUserId(String zoomUserId) {
        this.zoomUserId = zoomUserId;
    }

    public void setZoomUserName(String zoomUserName) {
        this.zoomUserName = zoomUserName;
    }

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
