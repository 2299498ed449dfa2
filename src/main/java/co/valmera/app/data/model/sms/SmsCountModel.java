/*
 * Wraps one SmsCountDetailModel, read through its getter.
 */
package co.valmera.app.data.model.sms;

public class SmsCountModel {
    private SmsCountDetailModel smsCountDetailModel;

    public SmsCountDetailModel getSmsCountDetailModel() {
        return smsCountDetailModel;
    }
}
