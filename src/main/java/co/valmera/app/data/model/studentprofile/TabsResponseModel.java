/*
 * Tabs reply: a nested Data holds the tab list and a MetaData with a user id and name.
 */
package co.valmera.app.data.model.studentprofile;

import java.util.ArrayList;

public class TabsResponseModel {
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * Static nested, so Data exists without an outer instance.
     */
    public static class Data {
        private MetaData metaData;
        private ArrayList<Tab> tabs;

        public MetaData getMetaData() {
            return metaData;
        }

        public ArrayList<Tab> getTabs() {
            return tabs;
        }
    }
}
