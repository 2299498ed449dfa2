/*
 * A batch's announcement list together with the batch's student count; both fields may be null and
 * have getters only.
 */
package co.valmera.app.data.model.notices.history;

import java.util.ArrayList;

public class AnnouncementHistoryData {
    private ArrayList<NoticeHistoryItem> announcementData;
    private Integer totalStudentsInBatch;

    public ArrayList<NoticeHistoryItem> getAnnouncementData() {
        return announcementData;
    }

    public Integer getTotalStudentsInBatch() {
        return totalStudentsInBatch;
    }
}
