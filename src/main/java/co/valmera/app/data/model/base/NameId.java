package co.valmera.app.data.model.base;

public class NameId {
    private Integer id;
    private Boolean isSelected;
    private String name;

    public NameId() {
    }

    public NameId(String name, Integer id) {
        this.name = name;
        this.id = id;
    }

    public Integer getId() {
        return id;
    }

    public Boolean getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(Boolean isSelected) {
        this.isSelected = isSelected;
    }

    public String getName() {
        return name;
    }
}
