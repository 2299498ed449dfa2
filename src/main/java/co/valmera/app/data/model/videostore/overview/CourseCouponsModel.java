package co.valmera.app.data.model.videostore.overview;

public class CourseCouponsModel {
    private String errors;

    public String getErrors() {
        return errors;
    }
}
