/*
 * Reply wrapping one test link, made of an online test type number and a URL.
 */
package co.valmera.app.data.model.student;

public class TestLinkModel {
    /**
     * TestLinkModel.TestLink is the same nested type as plain TestLink.
     */
    private TestLinkModel.TestLink testLink;

    public TestLinkModel.TestLink getTestLink() {
        return testLink;
    }

    public static class TestLink {
        private Integer onlineTestType;
        private String url;

        public Integer getOnlineTestType() {
            return onlineTestType;
        }

        public String getUrl() {
            return url;
        }
    }
}
