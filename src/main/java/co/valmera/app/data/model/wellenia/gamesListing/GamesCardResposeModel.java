/*
 * Stores the payload as one data String beside a newPosition kept as text.
 */
package co.valmera.app.data.model.wellenia.gamesListing;

public class GamesCardResposeModel {
    private String data;
    private String newPosition;

    public String getData() {
        return data;
    }

    public String getNewPosition() {
        return newPosition;
    }
}
