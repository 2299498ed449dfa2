package co.valmera.app.data.model.freeresources;

public class FolderModel {
    private Integer id;
    private String name;
    private String tags;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTags() {
        return tags;
    }
}
