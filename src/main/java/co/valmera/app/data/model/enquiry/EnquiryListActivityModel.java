/*
 * Wraps a list of EnquiryActivity items, read through getData, with no setter.
 */
package co.valmera.app.data.model.enquiry;

import java.util.ArrayList;

public class EnquiryListActivityModel {
    private ArrayList<EnquiryActivity> data;

    public ArrayList<EnquiryActivity> getData() {
        return data;
    }
}
