/*
 * Wraps one ZoomBatchListModel; getZoomBatchListModel may return null.
 */
package co.valmera.app.data.model.zoomAuth;

public class ZoomLiveBatchesModel {
    private ZoomBatchListModel zoomBatchListModel;

    public ZoomBatchListModel getZoomBatchListModel() {
        return zoomBatchListModel;
    }
}
