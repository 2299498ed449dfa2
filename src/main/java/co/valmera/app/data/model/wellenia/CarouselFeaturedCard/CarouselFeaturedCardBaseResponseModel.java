package co.valmera.app.data.model.wellenia.CarouselFeaturedCard;

public class CarouselFeaturedCardBaseResponseModel {
}
