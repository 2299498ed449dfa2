/*
 * An empty class with no fields or methods, so instances carry nothing.
 */
package co.valmera.app.data.model.tutordashboard;

public class AddFacultyContactsModel {
}
