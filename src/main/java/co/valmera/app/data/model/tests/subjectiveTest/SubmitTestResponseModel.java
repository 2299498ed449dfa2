/*
 * An empty class with no fields or methods, so instances carry no data.
 */
package co.valmera.app.data.model.tests.subjectiveTest;

public class SubmitTestResponseModel {
}
