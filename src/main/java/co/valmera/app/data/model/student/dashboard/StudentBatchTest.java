package co.valmera.app.data.model.student.dashboard;

public class StudentBatchTest {
    private String solutionUrl;
    private Integer testType;

    public String getSolutionUrl() {
        return solutionUrl;
    }

    public Integer getTestType() {
        return testType;
    }
}
