/*
 * Holds a single message string for callers to read; it may be null.
 */
package co.valmera.app.data.model.credit;

public class SmsRechargeResponseModel {
    private String message;

    public String getMessage() {
        return message;
    }
}
