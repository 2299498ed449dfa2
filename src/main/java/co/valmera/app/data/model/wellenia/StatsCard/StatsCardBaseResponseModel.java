/*
 * Holds a data String and a newPosition String, neither of which has a setter.
 */
package co.valmera.app.data.model.wellenia.StatsCard;

public class StatsCardBaseResponseModel {
    private String data;
    private String newPosition;

    public String getData() {
        return data;
    }

    public String getNewPosition() {
        return newPosition;
    }
}
