/*
 * Declares an empty class that holds no fields, methods or data.
 */
package co.valmera.app.data.model.feedback;

public class CustomerFeedbackResponseModel {
}
