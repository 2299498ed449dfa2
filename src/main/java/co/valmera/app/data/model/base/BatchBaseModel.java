package co.valmera.app.data.model.base;

public class BatchBaseModel {
    private String batchCode;
    private String batchId;
    private String name;
    private String ownerId;

    public String getBatchCode() {
        return batchCode;
    }

    public String getBatchId() {
        return batchId;
    }

    public String getName() {
        return name;
    }

    public String getOwnerId() {
        return ownerId;
    }
}
