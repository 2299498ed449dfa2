/*
 * One test in a student's batch: its name, percentage score, solution URL, start date as text and
 * a test type number.
 */
package co.valmera.app.data.model.student.dashboard;

public class StudentBatchTest {
    private String name;
    /**
     * Float is boxed, so a test with no percentage can hold null.
     */
    private Float percentage;
    private String solutionUrl;
    private String startDate;
    private Integer testType;

    public String getName() {
        return name;
    }

    public Float getPercentage() {
        return percentage;
    }

    public String getSolutionUrl() {
        return solutionUrl;
    }

    public String getStartDate() {
        return startDate;
    }

    public Integer getTestType() {
        return testType;
    }
}
