/*
 * Stand-in for the meeting SDK's string builder helper: appends the last value and the closing
 * character, and returns the text.
 */
package us.zoom.proguard;

public final class StringHelper {
    private StringHelper() {
    }

    public static String finish(StringBuilder builder, int value, char end) {
        return builder.append(value).append(end).toString();
    }
}
