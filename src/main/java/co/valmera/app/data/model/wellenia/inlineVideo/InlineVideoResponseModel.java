/*
 * Keeps a raw data String and a String newPosition; neither is parsed here.
 */
package co.valmera.app.data.model.wellenia.inlineVideo;

public class InlineVideoResponseModel {
    private String data;
    private String newPosition;

    public String getData() {
        return data;
    }

    public String getNewPosition() {
        return newPosition;
    }
}
