package co.valmera.app.data.model.wellenia.purchaseCourse;

public class PurchaseCourseResponseModel {
}
