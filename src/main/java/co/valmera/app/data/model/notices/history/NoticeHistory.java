package co.valmera.app.data.model.notices.history;

import java.util.ArrayList;

public class NoticeHistory {
    private ArrayList<Object> attachments;
    private String createdAt;
    private String description;

    public ArrayList<Object> getAttachments() {
        return attachments;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getDescription() {
        return description;
    }
}
