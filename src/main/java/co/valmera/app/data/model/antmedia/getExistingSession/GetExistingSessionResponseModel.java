/*
 * Describes an existing live session as a nested ExistingData part: title, stream key, base and
 * promoted course ids, and trial, text-animation and local-log values. Every field can only be
 * read.
 */
package co.valmera.app.data.model.antmedia.getExistingSession;

public class GetExistingSessionResponseModel {
    /**
     * ExistingData here refers to the nested class below, which shadows the package's own
     * ExistingData.
     */
    private ExistingData existingData;

    public ExistingData getExistingData() {
        return existingData;
    }

    public static class ExistingData {
        private Integer baseCourseId;
        /**
         * isLocalLogEnabled is a String, unlike the other Integer is-fields, so callers compare
         * text for it and numbers for the others.
         */
        private String isLocalLogEnabled;
        private Integer isTextAnimationEnabled;
        private Integer isTrial;
        private Integer promotedCourseId;
        private String streamKey;
        private String title;

        public Integer getBaseCourseId() {
            return baseCourseId;
        }

        public String getIsLocalLogEnabled() {
            return isLocalLogEnabled;
        }

        public Integer getIsTextAnimationEnabled() {
            return isTextAnimationEnabled;
        }

        public Integer getIsTrial() {
            return isTrial;
        }

        public Integer getPromotedCourseId() {
            return promotedCourseId;
        }

        public String getStreamKey() {
            return streamKey;
        }

        public String getTitle() {
            return title;
        }
    }
}
