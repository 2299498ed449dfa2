package co.valmera.app.data.model.videostore.categories;

public class CategoryResponseModel {
    public static class CategoryResponse {
    }
}
