/*
 * Holds one category as an Integer id, an Integer parentId and a name, all read-only here.
 */
package co.valmera.app.data.model.wellenia.courseIn;

public class CategoryItem {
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
