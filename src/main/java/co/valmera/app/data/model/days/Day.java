package co.valmera.app.data.model.days;

import co.valmera.app.data.model.batch.overview.Timing;
import java.util.ArrayList;

/**
 * One day of the week with the classes a batch has on it.
 */
public class Day {
    private final String day;
    private final ArrayList<Timing> timings = new ArrayList<>();

    public Day(String day) {
        this.day = day;
    }

    public String getDay() {
        return day;
    }

    public ArrayList<Timing> getTimings() {
        return timings;
    }
}
