/*
 * Wraps Data, which in turn wraps one LiveCourseDetails, so callers read getData and then
 * getCourse.
 */
package co.valmera.app.data.model.liveClasses;

public class LiveSessionCourseDetails {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private LiveCourseDetails course;

        public LiveCourseDetails getCourse() {
            return course;
        }
    }
}
