package co.valmera.app.data.model.student.dashboard;

public class StudentBatchTest {
    private String solutionUrl;
    private String testType;

    public String getSolutionUrl() {
        return solutionUrl;
    }

    public String getTestType() {
        return testType;
    }
}
