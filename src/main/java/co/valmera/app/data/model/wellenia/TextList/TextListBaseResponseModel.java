/*
 * Keeps the payload as one raw data String beside a text newPosition.
 */
package co.valmera.app.data.model.wellenia.TextList;

public class TextListBaseResponseModel {
    private String data;
    private String newPosition;

    public String getData() {
        return data;
    }

    public String getNewPosition() {
        return newPosition;
    }
}
