/*
 * Holds the payload as one data String and a newPosition kept as text.
 */
package co.valmera.app.data.model.wellenia.Continue;

public class ContinueBaseResponseModel {
    private String data;
    private String newPosition;

    public String getData() {
        return data;
    }

    public String getNewPosition() {
        return newPosition;
    }
}
