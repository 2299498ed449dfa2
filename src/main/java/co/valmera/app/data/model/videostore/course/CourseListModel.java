/*
 * Declares an empty class; it has no fields or methods and carries no data.
 */
package co.valmera.app.data.model.videostore.course;

public class CourseListModel {
}
