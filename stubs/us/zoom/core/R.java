/*
 * Stand-in for the meeting SDK's core resources (not served by any registry): the app's own
 * resources under the names that callers use.
 */
package us.zoom.core;

public final class R {
    public static final class string {
        public static final int cancel = co.lynde.yhklp.R.string.cancel;
        public static final int ok = co.lynde.yhklp.R.string.ok;
    }
}
