/*
 * Holds a boxed Integer count next to a list of ZoomBatchModel; nothing here ties count to the
 * list's size.
 */
package co.valmera.app.data.model.zoomAuth;

import java.util.ArrayList;

public class ZoomBatchListModel {
    private Integer count;
    private ArrayList<ZoomBatchModel> zoomBatchModel;

    public Integer getCount() {
        return count;
    }

    public ArrayList<ZoomBatchModel> getZoomBatchModel() {
        return zoomBatchModel;
    }
}
