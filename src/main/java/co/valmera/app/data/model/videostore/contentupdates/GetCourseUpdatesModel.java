/*
 * Wraps a list of course updates, each reduced to a title string, behind a CourseUpdateBaseModel
 * holder. Read it as getCourseUpdateBaseModel().getContentUpdates(); nothing in these classes
 * assigns the holder, the list or a title, so each may be null.
 */
package co.valmera.app.data.model.videostore.contentupdates;

import java.util.ArrayList;

public class GetCourseUpdatesModel {
    private GetCourseUpdatesModel.CourseUpdateBaseModel courseUpdateBaseModel;

    public GetCourseUpdatesModel.CourseUpdateBaseModel getCourseUpdateBaseModel() {
        return courseUpdateBaseModel;
    }

    public static class CourseUpdateBaseModel {
        private ArrayList<ContentUpdate> contentUpdates;

        public ArrayList<ContentUpdate> getContentUpdates() {
            return contentUpdates;
        }
    }

    public static class ContentUpdate {
        private String title;

        public String getTitle() {
            return title;
        }
    }
}
