package co.valmera.app.data.model.studentprofile.batch;

public class BatchProgressModel {
    private String batchId;
    private String name;

    public String getBatchId() {
        return batchId;
    }

    public String getName() {
        return name;
    }
}
