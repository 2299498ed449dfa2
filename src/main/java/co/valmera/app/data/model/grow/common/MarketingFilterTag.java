package co.valmera.app.data.model.grow.common;

public class MarketingFilterTag {
    private String id;
    private Boolean isSelected;

    public String getId() {
        return id;
    }

    public Boolean getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(Boolean isSelected) {
        this.isSelected = isSelected;
    }
}
