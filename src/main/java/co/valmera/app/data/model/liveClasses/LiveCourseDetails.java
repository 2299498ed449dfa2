/*
 * Groups four nested parts. MetaData holds a purchase flag and a coupon emblem, and Details holds
 * a name, description and image URL. Two TextData blocks, for duration and resources, each give an
 * icon, a heading and a subheading, and all of it is read-only.
 */
package co.valmera.app.data.model.liveClasses;

/** The course a live session is held for, as its details card shows it. */
public class LiveCourseDetails {
    private MetaData metaData;
    private Details details;
    private TextData durationText;
    /**
     * The field keeps the spelling resourseDataText, so its getter must be called by that exact
     * name.
     */
    private TextData resourseDataText;

    public MetaData getMetaData() {
        return metaData;
    }

    public Details getDetails() {
        return details;
    }

    public TextData getDurationText() {
        return durationText;
    }

    public TextData getResourseDataText() {
        return resourseDataText;
    }

    public static class MetaData {
        /**
         * isPurchased is a boxed Integer, not a Boolean, so a check compares it with a number and
         * must allow for null.
         */
        private Integer isPurchased;
        private CouponEmblem couponEmblem;

        public Integer getIsPurchased() {
            return isPurchased;
        }

        public CouponEmblem getCouponEmblem() {
            return couponEmblem;
        }
    }

    public static class CouponEmblem {
        private String iconUrl;
        private String text;

        public String getIconUrl() {
            return iconUrl;
        }

        public String getText() {
            return text;
        }
    }

    public static class Details {
        private String name;
        private String description;
        private String imageUrl;

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }

    /**
     * TextData is one shape shared by durationText and resourseDataText, so a change to it affects
     * both blocks.
     */
    public static class TextData {
        private String iconUrl;
        private String heading;
        private String subHeading;

        public String getIconUrl() {
            return iconUrl;
        }

        public String getHeading() {
            return heading;
        }

        public String getSubHeading() {
            return subHeading;
        }
    }
}
