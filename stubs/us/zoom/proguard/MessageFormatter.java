/*
 * Stand-in for the meeting SDK's log message helper.
 */
package us.zoom.proguard;

public final class MessageFormatter {
    private MessageFormatter() {
    }

    public static String concat(String text, int value) {
        return text + value;
    }
}
