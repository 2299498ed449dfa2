package co.valmera.app.data.model.freeresources;

public class TestFolderListItem {
    private String epochEndTime;
    private String epochStartTime;
    private String folderCount;
    private String id;
    private String name;
    private Integer noOfAttempts;
    private String sharedTestid;
    private String testCategory;
    private String testCount;
    private TestPreview testPreview;
    private TestStats testStats;
    private String testURL;
    private String type;
    private Integer typeOfTest;
    private WhatsappShare whatsappShare;

    public String getEpochEndTime() {
        return epochEndTime;
    }

    public String getEpochStartTime() {
        return epochStartTime;
    }

    public String getFolderCount() {
        return folderCount;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Integer getNoOfAttempts() {
        return noOfAttempts;
    }

    public String getSharedTestid() {
        return sharedTestid;
    }

    public String getTestCategory() {
        return testCategory;
    }

    public String getTestCount() {
        return testCount;
    }

    public TestPreview getTestPreview() {
        return testPreview;
    }

    public TestStats getTestStats() {
        return testStats;
    }

    public String getTestURL() {
        return testURL;
    }

    public String getType() {
        return type;
    }

    public Integer getTypeOfTest() {
        return typeOfTest;
    }

    public WhatsappShare getWhatsappShare() {
        return whatsappShare;
    }

    public static class TestPreview {
        private String deeplink;

        public String getDeeplink() {
            return deeplink;
        }
    }

    public static class TestStats {
        private String deeplink;

        public String getDeeplink() {
            return deeplink;
        }
    }

    public static class WhatsappShare {
        private String deeplink;

        public String getDeeplink() {
            return deeplink;
        }
    }
}
