package co.valmera.app.data.model.zoomAuth;

public class ZoomBatchListModel {
    private String zoomBatchModel;

    public String getZoomBatchModel() {
        return zoomBatchModel;
    }
}
