/*
 * Holds one mutable youtubeKey string, read and replaced through its getter and setter; null until
 * set.
 */
package co.valmera.app.data.model.batch.list;

public class ResourceStatusResponseModel {
    private String youtubeKey;

    public String getYoutubeKey() {
        return youtubeKey;
    }

    public void setYoutubeKey(String youtubeKey) {
        this.youtubeKey = youtubeKey;
    }
}
