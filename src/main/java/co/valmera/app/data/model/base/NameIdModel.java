/*
 * Wraps a list of NameId under a Data part; either level may be null.
 */
package co.valmera.app.data.model.base;

import java.util.ArrayList;

public class NameIdModel {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private ArrayList<NameId> list;

        public ArrayList<NameId> getList() {
            return list;
        }
    }
}
