/*
 * List of batch codes, each paired with a boxed isArchive value that may be null; the outer list
 * itself may also be null.
 */
package co.valmera.app.data.model.batchV2;

import java.util.ArrayList;

public class ArchiveBatchesResponse {
    private ArrayList<ArchiveData> data;

    public ArrayList<ArchiveData> getData() {
        return data;
    }

    public static class ArchiveData {
        private String batchCode;
        private Integer isArchive;

        public String getBatchCode() {
            return batchCode;
        }

        public Integer getIsArchive() {
            return isArchive;
        }
    }
}
