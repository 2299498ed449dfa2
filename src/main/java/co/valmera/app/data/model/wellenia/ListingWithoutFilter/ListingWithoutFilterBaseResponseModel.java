/*
 * Keeps the payload unparsed in one data String, with a newPosition that is also a String and has
 * no setter.
 */
package co.valmera.app.data.model.wellenia.ListingWithoutFilter;

public class ListingWithoutFilterBaseResponseModel {
    private String data;
    private String newPosition;

    public String getData() {
        return data;
    }

    public String getNewPosition() {
        return newPosition;
    }
}
