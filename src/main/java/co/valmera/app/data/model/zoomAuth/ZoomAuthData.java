/*
 * Holds an access token and a refresh token as strings, both read-only here.
 */
package co.valmera.app.data.model.zoomAuth;

public class ZoomAuthData {
    private String accessToken;
    private String refreshToken;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
