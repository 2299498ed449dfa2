/*
 * Wraps a list of CategoryResponseModel.CategoryResponse inside a nested Data holder, read as
 * getData().getCategories(); nothing here sets either level, so check both for null.
 */
package co.valmera.app.data.model.videostore.categories;

import java.util.ArrayList;

public class GetCategoriesModel {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private ArrayList<CategoryResponseModel.CategoryResponse> categories;

        public ArrayList<CategoryResponseModel.CategoryResponse> getCategories() {
            return categories;
        }
    }
}
