/*
 * Holds one timetable entry: an Integer id, a title, start and end times kept as unparsed strings,
 * and an attached TestBaseModel. Fields are only read through getters, since the class has no
 * setters or constructor that fills them.
 */
package co.valmera.app.data.model.timetable;

import co.valmera.app.data.model.base.TestBaseModel;

public class TimetableEvent {
    private Integer eventId;
    private String title;
    private String startTime;
    private String endTime;
    private TestBaseModel batchTest;

    public Integer getEventId() {
        return eventId;
    }

    public String getTitle() {
        return title;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public TestBaseModel getBatchTest() {
        return batchTest;
    }
}
