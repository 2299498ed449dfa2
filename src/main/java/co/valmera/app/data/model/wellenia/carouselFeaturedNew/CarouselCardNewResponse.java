/*
 * Holds a raw data String and a newPosition String, both read-only here.
 */
package co.valmera.app.data.model.wellenia.carouselFeaturedNew;

public class CarouselCardNewResponse {
    private String data;
    private String newPosition;

    public String getData() {
        return data;
    }

    public String getNewPosition() {
        return newPosition;
    }
}
