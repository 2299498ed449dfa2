/*
 * An SMS count with a list of info strings; either may be null.
 */
package co.valmera.app.data.model.sms;

import java.util.ArrayList;

public class SmsCountDetailModel {
    private Integer smsCount;
    private ArrayList<String> info;

    public Integer getSmsCount() {
        return smsCount;
    }

    public ArrayList<String> getInfo() {
        return info;
    }
}
