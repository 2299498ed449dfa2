package co.valmera.app.data.model.timetable;

public class TimetableEvent {
}
