/*
 * Empty class that declares no fields or methods, so it holds no data.
 */
package co.valmera.app.data.model.tests.practiceTest;

public class CreatedPracticeTestResponse {
}
