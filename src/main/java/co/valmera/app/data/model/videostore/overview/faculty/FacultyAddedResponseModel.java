/*
 * An empty class with no fields or methods, so instances hold no data.
 */
package co.valmera.app.data.model.videostore.overview.faculty;

public class FacultyAddedResponseModel {
}
