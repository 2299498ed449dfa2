package co.valmera.app.data.model.base;

public class TestBaseModel {
    private AttemptDeeplink attemptDeeplink;
    private Integer batchTestId;
    private String isAttempted;
    private String peerEnabledForOrg;
    private Integer testDateType;
    private String testName;
    private Integer testType;

    public AttemptDeeplink getAttemptDeeplink() {
        return attemptDeeplink;
    }

    public Integer getBatchTestId() {
        return batchTestId;
    }

    public String getIsAttempted() {
        return isAttempted;
    }

    public String getPeerEnabledForOrg() {
        return peerEnabledForOrg;
    }

    public Integer getTestDateType() {
        return testDateType;
    }

    public String getTestName() {
        return testName;
    }

    public Integer getTestType() {
        return testType;
    }

    public static class AttemptDeeplink {
        private String paramOne;

        public String getParamOne() {
            return paramOne;
        }

        public void setParamOne(String paramOne) {
            this.paramOne = paramOne;
        }
    }

    public enum TestDateType {
        UpComing
    }
}
