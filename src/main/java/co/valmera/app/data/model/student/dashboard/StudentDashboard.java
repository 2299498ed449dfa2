package co.valmera.app.data.model.student.dashboard;

import co.valmera.app.data.model.base.BatchBaseModel;
import java.util.ArrayList;

public class StudentDashboard {
    private ArrayList<BatchBaseModel> batchList;
    private String totalTests;

    public ArrayList<BatchBaseModel> getBatchList() {
        return batchList;
    }

    public String getTotalTests() {
        return totalTests;
    }
}
