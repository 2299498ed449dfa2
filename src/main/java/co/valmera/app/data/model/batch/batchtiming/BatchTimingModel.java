package co.valmera.app.data.model.batch.batchtiming;

public class BatchTimingModel {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String selectedDates;
        private String timings;
        private Integer totalStudentCount;
        private Integer totalStudentInBatch;

        public String getSelectedDates() {
            return selectedDates;
        }

        public String getTimings() {
            return timings;
        }

        public Integer getTotalStudentCount() {
            return totalStudentCount;
        }

        public Integer getTotalStudentInBatch() {
            return totalStudentInBatch;
        }
    }
}
