/*
 * Declares an empty class; it has no fields or methods and holds no data.
 */
package co.valmera.app.data.model.tutorStudentdetails;

public class StudentDetailsModel {
}
