/*
 * Carries the payload as a raw data String next to a String newPosition.
 */
package co.valmera.app.data.model.wellenia.liveClasses;

public class LiveClassesMainResponseModel {
    private String data;
    private String newPosition;

    public String getData() {
        return data;
    }

    public String getNewPosition() {
        return newPosition;
    }
}
