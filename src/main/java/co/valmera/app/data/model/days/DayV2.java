package co.valmera.app.data.model.days;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One weekday of a class schedule being made: its number and name, and the time slots the class
 * has on it (times as HH:mm).
 */
public class DayV2 implements Serializable {
    private final int dayNumber;
    private final String dayText;
    private final ArrayList<Timing> timingList = new ArrayList<>();

    public DayV2(int dayNumber, String dayText) {
        this.dayNumber = dayNumber;
        this.dayText = dayText;
    }

    public int getDayNumber() {
        return dayNumber;
    }

    public String getDayText() {
        return dayText;
    }

    public ArrayList<Timing> getTimingList() {
        return timingList;
    }

    /** One slot of a day, from its start to its end. */
    public static class Timing implements Serializable {
        private String dayStartTime;
        private String dayEndTime;
        private boolean selected;

        public Timing() {
        }

        public Timing(String dayStartTime, String dayEndTime, boolean selected) {
            this.dayStartTime = dayStartTime;
            this.dayEndTime = dayEndTime;
            this.selected = selected;
        }

        public String getDayStartTime() {
            return dayStartTime;
        }

        public void setDayStartTime(String dayStartTime) {
            this.dayStartTime = dayStartTime;
        }

        public String getDayEndTime() {
            return dayEndTime;
        }

        public void setDayEndTime(String dayEndTime) {
            this.dayEndTime = dayEndTime;
        }
    }
}
