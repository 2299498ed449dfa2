/*
 * Carries a raw data String and a newPosition String; the caller must parse them.
 */
package co.valmera.app.data.model.wellenia.StaggeredText;

public class StaggeredTextBaseResponseModel {
    private String data;
    private String newPosition;

    public String getData() {
        return data;
    }

    public String getNewPosition() {
        return newPosition;
    }
}
