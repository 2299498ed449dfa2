/*
 * Wraps a list of TimetableEvent inside a nested Events holder, read as
 * getEvents().getTimetableEvents(); nothing here assigns either field, so either may be null.
 */
package co.valmera.app.data.model.timetable;

import java.util.ArrayList;

public class TimetableEventModel {
    private Events events;

    public Events getEvents() {
        return events;
    }

    public static class Events {
        private ArrayList<TimetableEvent> timetableEvents;

        public ArrayList<TimetableEvent> getTimetableEvents() {
            return timetableEvents;
        }
    }
}
