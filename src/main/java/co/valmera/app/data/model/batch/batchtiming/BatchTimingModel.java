/*
 * Holds a batch's schedule under a Data part: selected dates as strings, a list of Timing entries
 * and two student counts.
 */
package co.valmera.app.data.model.batch.batchtiming;

import co.valmera.app.data.model.batch.overview.Timing;
import java.util.ArrayList;

public class BatchTimingModel {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private ArrayList<String> selectedDates;
        private ArrayList<Timing> timings;
        /**
         * These are two separate counts, and nothing here keeps them consistent with each other;
         * both are boxed and may be null.
         */
        private Integer totalStudentCount;
        private Integer totalStudentInBatch;

        public ArrayList<String> getSelectedDates() {
            return selectedDates;
        }

        public ArrayList<Timing> getTimings() {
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
