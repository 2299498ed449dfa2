/*
 * Holds a list of BatchBaseModel in data; the list may be null.
 */
package co.valmera.app.data.model.batch.list;

import co.valmera.app.data.model.base.BatchBaseModel;
import java.util.ArrayList;

public class BatchBaseListModel {
    private ArrayList<BatchBaseModel> data;

    public ArrayList<BatchBaseModel> getData() {
        return data;
    }
}
