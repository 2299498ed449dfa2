/*
 * Stand-in for the meeting SDK's string builder helper.
 */
package us.zoom.proguard;

public final class StringBuilderFactory {
    private StringBuilderFactory() {
    }

    public static StringBuilder create(String start) {
        return new StringBuilder(start);
    }
}
