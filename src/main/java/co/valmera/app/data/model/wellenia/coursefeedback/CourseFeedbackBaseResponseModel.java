/*
 * Carries the payload as one unparsed data String plus a String newPosition.
 */
package co.valmera.app.data.model.wellenia.coursefeedback;

public class CourseFeedbackBaseResponseModel {
    private String data;
    private String newPosition;

    public String getData() {
        return data;
    }

    public String getNewPosition() {
        return newPosition;
    }
}
