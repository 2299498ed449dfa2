package co.valmera.app.data.model.wellenia.CourseListingCard;

public class CourseListingCardBaseResponseModel {
}
