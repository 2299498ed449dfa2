package co.valmera.app.data.model.notices.history;

import java.util.ArrayList;

public class AnnouncementHistoryData {
    private ArrayList<Object> announcementData;
    private Integer totalStudentsInBatch;

    public ArrayList<Object> getAnnouncementData() {
        return announcementData;
    }

    public Integer getTotalStudentsInBatch() {
        return totalStudentsInBatch;
    }
}
