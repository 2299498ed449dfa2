/*
 * Declares an empty class: it has no fields or methods and holds nothing.
 */
package co.valmera.app.data.model.tests.student;

public class StudentTestStatsModelv2 {
}
