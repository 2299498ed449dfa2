/*
 * Wraps one ZoomData under data; nothing here sets it, so it may be null.
 */
package co.valmera.app.data.model.zoomAuth;

public class ZoomResponse {
    private ZoomData data;

    public ZoomData getData() {
        return data;
    }
}
