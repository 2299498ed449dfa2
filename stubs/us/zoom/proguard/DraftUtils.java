/*
 * Stand-in for the meeting SDK's draft helpers: a draft's time is the latest of its times.
 */
package us.zoom.proguard;

import java.util.Collection;

public final class DraftUtils {
    private DraftUtils() {
    }

    public static long pickTime(long createdTime, long serverCreatedTime, long serverModifiedTime, long lastEditingTime) {
        return Math.max(Math.max(createdTime, serverCreatedTime), Math.max(serverModifiedTime, lastEditingTime));
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
