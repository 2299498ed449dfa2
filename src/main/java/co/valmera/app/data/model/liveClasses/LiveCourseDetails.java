package co.valmera.app.data.model.liveClasses;

public class LiveCourseDetails {
    private String metaData;

    public String getMetaData() {
        return metaData;
    }
}
