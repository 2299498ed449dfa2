/*
 * Two-level listing: totalBatches wraps a list of BatchNew entries and a separate
 * totalBatchesCount. Each BatchNew holds one batch's code, id, name, label text, owner name and
 * tutor image URL.
 */
package co.valmera.app.data.model.batchV2;

import java.util.ArrayList;

public class BatchesListingModel {
    private BatchesListingModel.TotalBatchesNew totalBatches;

    public BatchesListingModel.TotalBatchesNew getTotalBatches() {
        return totalBatches;
    }

    public static class BatchNew {
        private String batchCode;
        /**
         * Boxed Integer, so it may be null; unbox only after checking.
         */
        private Integer batchId;
        private String labelDesc;
        private String name;
        private String ownerName;
        private String tutorImageUrl;

        public String getBatchCode() {
            return batchCode;
        }

        public Integer getBatchId() {
            return batchId;
        }

        public String getLabelDesc() {
            return labelDesc;
        }

        public String getName() {
            return name;
        }

        public String getOwnerName() {
            return ownerName;
        }

        public String getTutorImageUrl() {
            return tutorImageUrl;
        }
    }

    public static class TotalBatchesNew {
        private ArrayList<BatchesListingModel.BatchNew> batchList;
        /**
         * Stored apart from batchList, so nothing here keeps it equal to batchList.size(); code
         * showing totals or paging must not assume the two match.
         */
        private Integer totalBatchesCount;

        public ArrayList<BatchesListingModel.BatchNew> getBatchList() {
            return batchList;
        }

        public Integer getTotalBatchesCount() {
            return totalBatchesCount;
        }
    }
}
