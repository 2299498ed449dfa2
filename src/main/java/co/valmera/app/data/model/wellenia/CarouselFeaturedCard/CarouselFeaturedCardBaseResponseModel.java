/*
 * Carries its payload as one unparsed data String plus a newPosition, which is also kept as a
 * String.
 */
package co.valmera.app.data.model.wellenia.CarouselFeaturedCard;

public class CarouselFeaturedCardBaseResponseModel {
    private String data;
    private String newPosition;

    public String getData() {
        return data;
    }

    public String getNewPosition() {
        return newPosition;
    }
}
