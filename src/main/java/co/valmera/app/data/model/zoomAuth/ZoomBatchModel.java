/*
 * Holds one batch as an Integer batchId and a batchName, both read-only.
 */
package co.valmera.app.data.model.zoomAuth;

public class ZoomBatchModel {
    private Integer batchId;
    private String batchName;

    public Integer getBatchId() {
        return batchId;
    }

    public String getBatchName() {
        return batchName;
    }
}
