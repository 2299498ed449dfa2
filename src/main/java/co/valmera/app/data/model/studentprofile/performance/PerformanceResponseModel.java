package co.valmera.app.data.model.studentprofile.performance;

import java.util.ArrayList;

public class PerformanceResponseModel {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private ArrayList<Object> performanceData;

        public ArrayList<Object> getPerformanceData() {
            return performanceData;
        }
    }
}
