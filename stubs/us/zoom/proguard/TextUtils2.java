/*
 * Stand-in for the meeting SDK's text helpers used by the SDK pieces (empty checks, null-safe
 * strings, comparison and normalisation).
 */
package us.zoom.proguard;

import java.text.Normalizer;
import java.util.Objects;

public final class TextUtils2 {
    private TextUtils2() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isEmptyOrNull(CharSequence text) {
        return isEmpty(text);
    }

    public static boolean isEmptyText(CharSequence text) {
        return text == null || text.toString().trim().isEmpty();
    }

    public static String safeString(String text) {
        return text == null ? "" : text;
    }

    public static boolean isEqual(String first, String second) {
        return Objects.equals(first, second);
    }

    public static String normalize(String text) {
        return Normalizer.normalize(text, Normalizer.Form.NFC);
    }
}
