/*
 * Stand-in for the meeting SDK's chat message model that the zclips message composables draw.
 */
package us.zoom.proguard;

import java.util.List;

public class ChatMessageItem {
    private final String id;
    private final String text;
    private final long time;
    private final List<ChatMessageItem> replies;

    public ChatMessageItem(String id, String text, long time, List<ChatMessageItem> replies) {
        this.id = id;
        this.text = text;
        this.time = time;
        this.replies = replies;
    }

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public long getTime() {
        return time;
    }

    public List<ChatMessageItem> getReplies() {
        return replies;
    }
}
