/*
 * Stores the payload as a raw data String beside a String newPosition.
 */
package co.valmera.app.data.model.wellenia.statsTilesCards;

public class StatsTilesResponseModel {
    private String data;
    private String newPosition;

    public String getData() {
        return data;
    }

    public String getNewPosition() {
        return newPosition;
    }
}
