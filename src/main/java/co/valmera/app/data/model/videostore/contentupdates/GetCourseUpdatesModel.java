package co.valmera.app.data.model.videostore.contentupdates;

import java.util.ArrayList;

public class GetCourseUpdatesModel {
    private GetCourseUpdatesModel.CourseUpdateBaseModel courseUpdateBaseModel;

    public GetCourseUpdatesModel.CourseUpdateBaseModel getCourseUpdateBaseModel() {
        return courseUpdateBaseModel;
    }

    public static class CourseUpdateBaseModel {
        private ArrayList<Object> contentUpdates;

        public ArrayList<Object> getContentUpdates() {
            return contentUpdates;
        }
    }
}
