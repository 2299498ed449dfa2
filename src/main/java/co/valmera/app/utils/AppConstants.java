/*
 * The app's constants: the values that screens, view models and the server share.
 */
package co.valmera.app.utils;

/**
 * Holds only enums, and the private constructor keeps the class from being instantiated.
 */
public final class AppConstants {

    private AppConstants() {
    }

    /** Flags as the server sends them. */
    public enum YesNo {
        /**
         * YES and NO are the 1 and 0 used for flags such as isOneTimeClass. Callers read them
         * through getValue, which Kotlin sees as value.
         */
        YES(1),
        NO(0),
        /**
         * The class screens fall back to INVALID, that is -1, when a batch id, a class id or a
         * flag is missing.
         */
        INVALID(-1);

        private final int value;

        YesNo(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** The signed-in user's role. */
    public enum UserType {
        /**
         * UserType has no 3. UserType2 repeats 1, 2 and 4 for the same roles, so a number means
         * the same role in both enums.
         */
        TUTOR(1),
        STUDENT(2),
        GUEST(4);

        private final int value;

        UserType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** The signed-in user's role, as the login and home screens name it. */
    public enum UserType2 {
        TUTOR(1),
        STUDENT(2),
        /**
         * The only role here with no match in UserType.
         */
        PARENT(3),
        GUEST(4);

        private final int value;

        UserType2(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** Whether a user is signed in. */
    public enum LoginMode {
        /**
         * The only mode, 1, is read through getType rather than getValue.
         */
        MODE_LOGGED_IN(1);

        private final int type;

        LoginMode(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    /** Why an OTP is asked for. */
    public enum EventType {
        /**
         * The lower-case string is what callers read through getEventType, not the constant's
         * name.
         */
        LOGIN_EVENT("login");

        private final String eventType;

        EventType(String eventType) {
            this.eventType = eventType;
        }

        public String getEventType() {
            return eventType;
        }
    }

    /** Where a sign-up came from. */
    public enum SignUpSource {
        DEFAULT("default"),
        /**
         * Like DEFAULT, the value is the constant's name in lower case.
         */
        TRUECALLER("truecaller");

        private final String value;

        SignUpSource(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /** The server's maintenance states. */
    public enum ServerStatus {
        /**
         * Here each string equals the constant's name, so valueOf on a received string also finds
         * the constant.
         */
        UPDATE_MODE("UPDATE_MODE"),
        INTERRUPTION("INTERRUPTION");

        private final String value;

        ServerStatus(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /** Where a help video is shown. */
    public enum HelpVideoType {
        /**
         * Each value is the name in lower case, so a received string is matched through getValue;
         * Enum.valueOf would want the upper-case name.
         */
        ADD_BATCH_MATERIAL("add_batch_material"),
        ASSIGN_TEST("assign_test"),
        MAKE_ANNOUNCEMENT("make_announcement"),
        HOME_BOTTOM("home_bottom"),
        HOME_CENTER("home_center");

        private final String value;

        HelpVideoType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /** Kinds of video: help videos and YouTube resources. */
    public enum VideoType {
        ADD_ASSIGNMENT("add_assignment"),
        YOUTUBE_LIVE("youtube_live"),
        YOUTUBE_HOSTED("youtube_hosted");

        private final String value;

        VideoType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /** Kinds of test. */
    public enum TestType {
        /**
         * Values run 1 to 5 in declaration order, one above the ordinal: Online has ordinal 0 and
         * value 1, TB_CMS ordinal 4 and value 5. Compare getValue, not ordinal().
         */
        Online(1),
        Offline(2),
        Practice(3),
        Subjective(4),
        TB_CMS(5);

        private final int value;

        TestType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** Where an online test is hosted. */
    public enum OnlineTestType {
        /**
         * The only host, numbered 1.
         */
        PRO_PROFS(1);

        private final int value;

        OnlineTestType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** Sort keys of resource and test lists. */
    public enum SortType {
        /**
         * SortType and SortOrder hold the same three strings, so either yields the same sort key;
         * CREATED_AT gives "createdAt".
         */
        CREATED_AT("createdAt"),
        NAME("name"),
        TITLE("title");

        private final String value;

        SortType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /** Sort keys of folder lists. */
    public enum SortOrder {
        CREATED_AT("createdAt"),
        NAME("name"),
        TITLE("title");

        private final String value;

        SortOrder(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /** Sort keys of homework lists. */
    public enum SortField {
        /**
         * Values are camelCase, unlike the names: SUBMISSION_DATE gives "submissionDate".
         */
        CREATED_AT("createdAt"),
        SUBMISSION_DATE("submissionDate");

        private final String value;

        SortField(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /** List filters. */
    public enum FilterType {
        /**
         * The only filter, read as "current".
         */
        CURRENT("current");

        private final String value;

        FilterType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /** Kinds of list. */
    public enum ListType {
        /**
         * The only list kind, numbered 1.
         */
        BATCH(1);

        private final int value;

        ListType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** A faculty member's permissions. */
    public enum Permission {
        /**
         * The permission key, as a camelCase string.
         */
        CAN_MANAGE_STUDENTS("canManageStudents");

        private final String value;

        Permission(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /** Kinds of chat conversation. */
    public enum ConversationTypeKeys {
        /**
         * The only conversation kind, read as "broadcast".
         */
        BROADCAST("broadcast");

        private final String value;

        ConversationTypeKeys(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /** Keys of the bank details an OTP check carries. */
    public enum BankKeys {
        /**
         * The bank key is snake_case, unlike the camelCase sort keys above.
         */
        IFSC_CODE("ifsc_code");

        private final String value;

        BankKeys(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /** Kinds of card on the dynamic home feed. */
    public enum DynamicCardType {
        /**
         * Each string is the constant's name in lower case. A type read from the feed is therefore
         * matched through getType; Enum.valueOf would want the upper-case name.
         */
        ACTION_CAROUSEL("action_carousel"),
        BANNER_CAROUSEL("banner_carousel"),
        CAROUSEL_CARDS_WITH_TEXT_1("carousel_cards_with_text_1"),
        CAROUSEL_EVENTS("carousel_events"),
        CONTINUE("continue"),
        COURSE_IMAGE_CAROUSEL_DESCRIPTION_TAG("course_image_carousel_description_tag"),
        COURSE_IMAGE_CAROUSEL_NEW("course_image_carousel_new"),
        COURSE_LISTING_FILTER_SORT_1("course_listing_filter_sort_1"),
        EMPTY_RESOURCE("empty_resource"),
        EZ_CREDIT("ez_credit"),
        FEEDBACK_CONTENT_RATING("feedback_content_rating"),
        FEEDBACK_STAR("feedback_star"),
        FIXED("fixed"),
        FOCUS_CONTENT("focus_content"),
        GAMES_LISTING("games_listing"),
        INFO_1("info_1"),
        JW_INLINE_LIST("jw_inline_list"),
        LISTING_VIDEOS("listing_videos"),
        LISTING_WITHOUT_FILTER_SORT("listing_without_filter_sort"),
        LIVE("live"),
        ONBOARDING_PROGESS("onboarding_progess"),
        PAYMENT_CAROUSEL_CARDS("payment_carousel_cards"),
        PURCHASE_COURSE_DESIGN_CARD("purchase_course_design_card"),
        SHARE("share"),
        SHARE_APP_NEW("share_app_new"),
        SIMPLE_CTA_HEADING("simple_cta_heading"),
        STAGGERED_TEXT("staggered_text"),
        STATS("stats"),
        STATS_TILES_CARD("stats_tiles_card"),
        TEXT_LIST("text_list"),
        UPCOMING_LIVE_CLASSES("upcoming_live_classes"),
        WEB_VIEW("web_view");

        /**
         * Read through getType, not getValue as in most enums here.
         */
        private final String type;

        DynamicCardType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }
}
