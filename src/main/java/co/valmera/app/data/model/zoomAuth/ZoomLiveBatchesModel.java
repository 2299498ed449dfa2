package co.valmera.app.data.model.zoomAuth;

import java.util.ArrayList;

public class ZoomLiveBatchesModel {
    private ZoomBatchListModel zoomBatchListModel;

    public ZoomBatchListModel getZoomBatchListModel() {
        return zoomBatchListModel;
    }

    public static class ZoomBatchListModel {
        private ArrayList<Object> zoomBatchModel;

        public ArrayList<Object> getZoomBatchModel() {
            return zoomBatchModel;
        }
    }
}
