/*
 * Wraps a ResponseData payload, reached through getResponseData, with no setter.
 */
package co.valmera.app.data.model.freeresources;

public class FreeTestResponseModel {
    private ResponseData responseData;

    public ResponseData getResponseData() {
        return responseData;
    }
}
