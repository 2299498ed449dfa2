/*
 * Holds a payload as one raw data String plus a newPosition that is also kept as text.
 */
package co.valmera.app.data.model.wellenia.ActionCarousel;

public class ActionCarouselBaseResponseModel {
    private String data;
    private String newPosition;

    public String getData() {
        return data;
    }

    public String getNewPosition() {
        return newPosition;
    }
}
