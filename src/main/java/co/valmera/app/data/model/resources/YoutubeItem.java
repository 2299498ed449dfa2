/*
 * One video item split into contentDetails (duration) and snippet (title, live status,
 * thumbnails), where thumbnails nest a MediumVal that holds one URL. The nested types are static,
 * so each can be created on its own.
 */
package co.valmera.app.data.model.resources;

public class YoutubeItem {
    private ContentDetails contentDetails;
    private Snippet snippet;

    public ContentDetails getContentDetails() {
        return contentDetails;
    }

    public Snippet getSnippet() {
        return snippet;
    }

    public static class ContentDetails {
        private String duration;

        public String getDuration() {
            return duration;
        }

        /**
         * Duration is the only settable value here, so it can be replaced after the item is built.
         */
        public void setDuration(String duration) {
            this.duration = duration;
        }
    }

    public static class Snippet {
        private String liveBroadcastContent;
        private Thumbnails thumbnails;
        private String title;

        public String getLiveBroadcastContent() {
            return liveBroadcastContent;
        }

        public Thumbnails getThumbnails() {
            return thumbnails;
        }

        public String getTitle() {
            return title;
        }

        public static class Thumbnails {
            /**
             * Reaching the URL means going through snippet, thumbnails and mediumVal in turn, and
             * any of them may be null.
             */
            private MediumVal mediumVal;

            public MediumVal getMediumVal() {
                return mediumVal;
            }

            public static class MediumVal {
                private String url;

                public String getUrl() {
                    return url;
                }
            }
        }
    }

    /**
     * Its single constant LIVE carries "live"; compare strings against getValue(), because name()
     * gives "LIVE".
     */
    public enum LIVE_VIDEO_OPTIONS {
        LIVE("live");

        private final String value;

        LIVE_VIDEO_OPTIONS(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
