/*
 * Serves only as a namespace for the nested CategoryResponse, which holds one category as an
 * Integer id, an Integer parentId and a name.
 */
package co.valmera.app.data.model.videostore.categories;

public class CategoryResponseModel {
    public static class CategoryResponse {
        private Integer id;
        private Integer parentId;
        private String name;

        public Integer getId() {
            return id;
        }

        public Integer getParentId() {
            return parentId;
        }

        public String getName() {
            return name;
        }
    }
}
