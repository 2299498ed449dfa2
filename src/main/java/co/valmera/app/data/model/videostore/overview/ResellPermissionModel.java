package co.valmera.app.data.model.videostore.overview;

public class ResellPermissionModel {
    private String key;
    private String status;

    public String getKey() {
        return key;
    }

    public String getStatus() {
        return status;
    }
}
