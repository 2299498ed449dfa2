/*
 * A batch's id and name, both of which may be null.
 */
package co.valmera.app.data.model.studentprofile.batch;

public class BatchProgressModel {
    private Integer batchId;
    private String name;

    public Integer getBatchId() {
        return batchId;
    }

    public String getName() {
        return name;
    }
}
