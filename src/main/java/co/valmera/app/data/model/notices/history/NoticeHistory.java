/*
 * An announcement as received: its description, its creation time as text and a list of
 * attachments, each readable but never set here.
 */
package co.valmera.app.data.model.notices.history;

import java.util.ArrayList;

public class NoticeHistory {
    private ArrayList<Attachment> attachments;
    private String createdAt;
    private String description;

    public ArrayList<Attachment> getAttachments() {
        return attachments;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getDescription() {
        return description;
    }
}
