package co.valmera.app.data.model.wellenia.carouselFeaturedNew;

public class CarouselCardNewResponse {
}
