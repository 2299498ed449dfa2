/*
 * Wraps the list of TaxGstModel options under a Data part; the part and the list may each be null.
 */
package co.valmera.app.data.model.base;

import java.util.ArrayList;

public class TaxGstResponseModel {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private ArrayList<TaxGstModel> gstOptionValue;

        public ArrayList<TaxGstModel> getGstOptionValue() {
            return gstOptionValue;
        }
    }
}
