/*
 * Top-level reply that holds announcement history data under its data field.
 */
package co.valmera.app.data.model.notices.history;

public class NoticeHistoryModel {
    private AnnouncementHistoryData data;

    public AnnouncementHistoryData getData() {
        return data;
    }
}
