/*
 * Student dashboard data: the student's batches and a total test count held apart from any list.
 */
package co.valmera.app.data.model.student.dashboard;

import co.valmera.app.data.model.base.BatchBaseModel;
import java.util.ArrayList;

public class StudentDashboard {
    private ArrayList<BatchBaseModel> batchList;
    private Integer totalTests;

    public ArrayList<BatchBaseModel> getBatchList() {
        return batchList;
    }

    public Integer getTotalTests() {
        return totalTests;
    }
}
