/*
 * Empty class that declares no fields or methods, so it holds no data.
 */
package co.valmera.app.data.model.studentlist;

public class StudentsArrayModel {
}
