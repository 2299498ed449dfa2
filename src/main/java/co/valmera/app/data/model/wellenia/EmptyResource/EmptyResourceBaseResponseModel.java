/*
 * Carries a raw data String and a newPosition String; neither is parsed here.
 */
package co.valmera.app.data.model.wellenia.EmptyResource;

public class EmptyResourceBaseResponseModel {
    private String data;
    private String newPosition;

    public String getData() {
        return data;
    }

    public String getNewPosition() {
        return newPosition;
    }
}
