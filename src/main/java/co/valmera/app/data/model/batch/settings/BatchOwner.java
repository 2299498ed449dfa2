package co.valmera.app.data.model.batch.settings;

public class BatchOwner {
    private String imageUrl;
    private String name;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }
}
