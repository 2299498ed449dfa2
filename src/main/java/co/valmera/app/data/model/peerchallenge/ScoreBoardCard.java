/*
 * A score-board card built from nested parts: a background image, a call-to-action, a footer and
 * two info blocks. Each part is a static nested class with getters only, so it can be read or
 * built without a ScoreBoardCard instance, and any part may be null.
 */
package co.valmera.app.data.model.peerchallenge;

import co.valmera.app.data.model.common.deeplink.DeeplinkModel;

public class ScoreBoardCard {
    private String backgroundUrl;
    private Cta cta;
    private Footer footer;
    private Info info;
    private Info2 info2;

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public Cta getCta() {
        return cta;
    }

    public Footer getFooter() {
        return footer;
    }

    public Info getInfo() {
        return info;
    }

    public Info2 getInfo2() {
        return info2;
    }

    /**
     * The call-to-action: its text, the text colour and the deeplink it opens.
     */
    public static class Cta {
        private DeeplinkModel deeplink;
        private String text;
        private String textColor;

        public DeeplinkModel getDeeplink() {
            return deeplink;
        }

        public String getText() {
            return text;
        }

        public String getTextColor() {
            return textColor;
        }
    }

    /**
     * Unlike FooterCard, this footer has both a left and a right icon.
     */
    public static class Footer {
        private DeeplinkModel deeplink;
        private String leftIcon;
        private String rightIcon;
        private String text;
        private String textColor;

        public DeeplinkModel getDeeplink() {
            return deeplink;
        }

        public String getLeftIcon() {
            return leftIcon;
        }

        public String getRightIcon() {
            return rightIcon;
        }

        public String getText() {
            return text;
        }

        public String getTextColor() {
            return textColor;
        }
    }

    /**
     * Heading, icon and sub-heading; Info2 has the same fields but is a separate type, so one
     * can't stand in for the other without conversion.
     */
    public static class Info {
        private String heading;
        private String icon;
        private String subHeading;

        public String getHeading() {
            return heading;
        }

        public String getIcon() {
            return icon;
        }

        public String getSubHeading() {
            return subHeading;
        }
    }

    /**
     * Same shape as Info, kept as its own type for the second info block.
     */
    public static class Info2 {
        private String heading;
        private String icon;
        private String subHeading;

        public String getHeading() {
            return heading;
        }

        public String getIcon() {
            return icon;
        }

        public String getSubHeading() {
            return subHeading;
        }
    }
}
