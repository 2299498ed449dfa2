/*
 * One resource item, such as a video: where it lives (host, key, url, watermark url), its title,
 * type and duration, and its hidden and speed flags.
 */
package co.valmera.app.data.model.resources;

public class ResourceItem {
    private String host;
    private Integer id;
    /**
     * The flags are boxed Integers, so they may be null, and unboxing them without a check throws.
     */
    private Integer isHidden;
    private String key;
    private Integer speedControl;
    private String title;
    private String type;
    private String duration;
    private String url;
    private String watermarkUrl;

    public String getHost() {
        return host;
    }

    public Integer getId() {
        return id;
    }

    public Integer getIsHidden() {
        return isHidden;
    }

    public String getKey() {
        return key;
    }

    public Integer getSpeedControl() {
        return speedControl;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Title is the only field with a setter, so a rename can update it in place.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public String getDuration() {
        return duration;
    }

    public String getUrl() {
        return url;
    }

    public String getWatermarkUrl() {
        return watermarkUrl;
    }
}
