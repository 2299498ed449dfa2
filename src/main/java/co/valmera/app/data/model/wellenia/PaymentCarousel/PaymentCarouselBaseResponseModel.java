/*
 * Holds the payload as a raw data String and a newPosition kept as text.
 */
package co.valmera.app.data.model.wellenia.PaymentCarousel;

public class PaymentCarouselBaseResponseModel {
    private String data;
    private String newPosition;

    public String getData() {
        return data;
    }

    public String getNewPosition() {
        return newPosition;
    }
}
