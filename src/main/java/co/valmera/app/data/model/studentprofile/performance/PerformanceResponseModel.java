/*
 * Performance reply: a nested Data holds a list of StudentBatchTest, the same type that
 * StudentBatchTestModel lists.
 */
package co.valmera.app.data.model.studentprofile.performance;

import co.valmera.app.data.model.student.dashboard.StudentBatchTest;
import java.util.ArrayList;

public class PerformanceResponseModel {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private ArrayList<StudentBatchTest> performanceData;

        public ArrayList<StudentBatchTest> getPerformanceData() {
            return performanceData;
        }
    }
}
