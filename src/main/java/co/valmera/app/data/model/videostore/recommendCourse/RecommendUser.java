package co.valmera.app.data.model.videostore.recommendCourse;

public class RecommendUser {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
