/*
 * Holds only a message string, read through getMessage.
 */
package co.valmera.app.data.model.base;

public class BaseResponseModel {
    private String message;

    public String getMessage() {
        return message;
    }
}
