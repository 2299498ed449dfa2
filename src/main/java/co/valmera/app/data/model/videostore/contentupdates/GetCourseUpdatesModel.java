package co.valmera.app.data.model.videostore.contentupdates;

import java.util.ArrayList;

public class GetCourseUpdatesModel {
    private CourseUpdateBaseModel courseUpdateBaseModel;

    public CourseUpdateBaseModel getCourseUpdateBaseModel() {
        return courseUpdateBaseModel;
    }

    public static class CourseUpdateBaseModel {
        private ArrayList<Object> contentUpdates;

        public ArrayList<Object> getContentUpdates() {
            return contentUpdates;
        }
    }
}
