package co.valmera.app.data.model.zoomAuth;

public class ZoomBatchModel {
}
