/*
 * One row of a homework list. It is either a full entry or, when built through the two-argument
 * constructor, a header row that carries only a category.
 */
package co.valmera.app.data.model.homework;

public class HomeworkDateItem {
    private String category;
    private String createdAt;
    private String id;
    private Boolean isOnlyHeader;
    private String title;

    public HomeworkDateItem() {
    }

    /**
     * The header constructor sets only isOnlyHeader and category, so id, title and createdAt stay
     * null.
     */
    public HomeworkDateItem(Boolean isOnlyHeader, String category) {
        this.isOnlyHeader = isOnlyHeader;
        this.category = category;
    }

    public String getCategory() {
        return category;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getId() {
        return id;
    }

    public Boolean getIsOnlyHeader() {
        return isOnlyHeader;
    }

    public String getTitle() {
        return title;
    }
}
