/*
 * Wraps one list of tab strings; ArrayList keeps them in received order.
 */
package co.valmera.app.data.model.batch.settings;

import java.util.ArrayList;

public class BatchTabsOrderSettings {
    private ArrayList<String> tabs;

    public ArrayList<String> getTabs() {
        return tabs;
    }
}
