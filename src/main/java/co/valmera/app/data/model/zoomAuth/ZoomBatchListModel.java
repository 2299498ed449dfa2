package co.valmera.app.data.model.zoomAuth;

import java.util.ArrayList;

public class ZoomBatchListModel {
    private ArrayList<Object> zoomBatchModel;

    public ArrayList<Object> getZoomBatchModel() {
        return zoomBatchModel;
    }
}
