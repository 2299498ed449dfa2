/*
 * Carries a raw data String and a newPosition String, read-only here.
 */
package co.valmera.app.data.model.wellenia.Info;

public class InfoBaseResponseModel {
    private String data;
    private String newPosition;

    public String getData() {
        return data;
    }

    public String getNewPosition() {
        return newPosition;
    }
}
