/*
 * One filter tag with an int id, a name and a Boolean selection flag; the flag is the only field
 * with a setter.
 */
package co.valmera.app.data.model.grow.common;

public class MarketingFilterTag {
    private int id;
    private String name;
    private Boolean isSelected;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Boolean getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(Boolean isSelected) {
        this.isSelected = isSelected;
    }
}
