/*
 * Describes the reply for a created live session: a status string and a nested CreateData holding
 * the title, logos, course ids, trial and text-animation values, remaining time, a purchase popup
 * and a copy link. Every field can only be read and stays null when it is not set.
 */
package co.valmera.app.data.model.antmedia.createSessionRM;

public class CreateOVLiveSessionResponseModel {
    /**
     * CreateData here refers to the nested class below, not to the package's own CreateData,
     * because a member type shadows a type of the same name in its package.
     */
    private CreateData createData;
    private String status;

    public CreateData getCreateData() {
        return createData;
    }

    public String getStatus() {
        return status;
    }

    public static class CreateData {
        private String appLogo;
        private Integer baseCourseId;
        /**
         * These are boxed Integers rather than booleans, so callers compare their values, and
         * unboxing a missing one throws.
         */
        private Integer isTextAnimationEnabled;
        private Integer isTrial;
        private LivePurchasePopupModel popUpData;
        private Integer promotedCourseId;
        /**
         * Kept as text; nothing in this class parses it.
         */
        private String remainingTime;
        private SocialLinksWebsite socialLinksWebsite;
        private String title;
        private String tutorLogo;

        public String getAppLogo() {
            return appLogo;
        }

        public Integer getBaseCourseId() {
            return baseCourseId;
        }

        public Integer getIsTextAnimationEnabled() {
            return isTextAnimationEnabled;
        }

        public Integer getIsTrial() {
            return isTrial;
        }

        public LivePurchasePopupModel getPopUpData() {
            return popUpData;
        }

        public Integer getPromotedCourseId() {
            return promotedCourseId;
        }

        public String getRemainingTime() {
            return remainingTime;
        }

        public SocialLinksWebsite getSocialLinksWebsite() {
            return socialLinksWebsite;
        }

        public String getTitle() {
            return title;
        }

        public String getTutorLogo() {
            return tutorLogo;
        }

        /**
         * Of the social links, only the copy URL is held.
         */
        public static class SocialLinksWebsite {
            private String copyUrl;

            public String getCopyUrl() {
                return copyUrl;
            }
        }
    }
}
