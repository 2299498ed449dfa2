package co.valmera.app.data.model.batch.batchtiming;

public class BatchTimingModel {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String selectedDates;
        private String timings;
        private String totalStudentCount;
        private String totalStudentInBatch;

        public String getSelectedDates() {
            return selectedDates;
        }

        public String getTimings() {
            return timings;
        }

        public String getTotalStudentCount() {
            return totalStudentCount;
        }

        public String getTotalStudentInBatch() {
            return totalStudentInBatch;
        }
    }
}
