/*
 * Holds a raw data String and a newPosition String; the caller parses either one.
 */
package co.valmera.app.data.model.wellenia.CarouselEvents;

public class CarouselEventsBaseResponseModel {
    private String data;
    private String newPosition;

    public String getData() {
        return data;
    }

    public String getNewPosition() {
        return newPosition;
    }
}
