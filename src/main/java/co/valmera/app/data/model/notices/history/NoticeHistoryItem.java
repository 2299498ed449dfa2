/*
 * Wraps a NoticeHistory for display: the constructor takes its attachments, creation time and
 * description, and the getters hand them back unchanged.
 */
package co.valmera.app.data.model.notices.history;

import java.util.ArrayList;

/**
 * One announcement as the screens show it, taken from the server's NoticeHistory.
 */
public class NoticeHistoryItem {
    private final ArrayList<Attachment> attachments;
    private final String createdAt;
    private final String description;
    /**
     * The constructor does not set id or status, so both start as null.
     */
    private Integer id;
    private Integer status;

    public NoticeHistoryItem(NoticeHistory notice) {
        // Takes the same list, not a copy, so changes to it show in both objects; a null notice
        // throws NullPointerException.
        attachments = notice.getAttachments();
        createdAt = notice.getCreatedAt();
        description = notice.getDescription();
    }

    public ArrayList<Attachment> getAttachments() {
        return attachments;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getDescription() {
        return description;
    }

    public Integer getId() {
        return id;
    }

    public Integer getStatus() {
        return status;
    }
}
