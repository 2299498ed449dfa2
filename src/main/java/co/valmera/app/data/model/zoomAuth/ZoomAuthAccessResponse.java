/*
 * Wraps one ZoomAuthData, read through getData; it may be null.
 */
package co.valmera.app.data.model.zoomAuth;

public class ZoomAuthAccessResponse {
    private ZoomAuthData data;

    public ZoomAuthData getData() {
        return data;
    }
}
