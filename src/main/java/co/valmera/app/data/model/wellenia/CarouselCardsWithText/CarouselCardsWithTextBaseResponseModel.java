/*
 * Keeps the payload unparsed in a single data String, next to a newPosition value that is also a
 * String.
 */
package co.valmera.app.data.model.wellenia.CarouselCardsWithText;

public class CarouselCardsWithTextBaseResponseModel {
    private String data;
    private String newPosition;

    public String getData() {
        return data;
    }

    public String getNewPosition() {
        return newPosition;
    }
}
