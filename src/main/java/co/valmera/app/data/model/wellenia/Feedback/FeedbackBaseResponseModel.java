/*
 * Holds one unparsed data String plus a newPosition that is stored as text.
 */
package co.valmera.app.data.model.wellenia.Feedback;

public class FeedbackBaseResponseModel {
    private String data;
    private String newPosition;

    public String getData() {
        return data;
    }

    public String getNewPosition() {
        return newPosition;
    }
}
