/*
 * Describes one content item: its name, description, an Integer status, an Integer flag for PDF
 * download outside the app, and location fields host, url and watermarkUrl. Host, id, status, url
 * and watermarkUrl have setters, so callers can rewrite them after the object is filled;
 * description, name and the download flag are read-only. Every number is a boxed Integer, so any
 * may be null and unboxing a null one throws a NullPointerException.
 */
package co.valmera.app.data.model.videostore.content;

public class ContentBaseModel {
    private String description;
    private String host;
    private Integer id;
    private Integer isAllowOutSideAppPdfDownload;
    private String name;
    private Integer status;
    private String url;
    private String watermarkUrl;

    public String getDescription() {
        return description;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getIsAllowOutSideAppPdfDownload() {
        return isAllowOutSideAppPdfDownload;
    }

    public String getName() {
        return name;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getWatermarkUrl() {
        return watermarkUrl;
    }

    public void setWatermarkUrl(String watermarkUrl) {
        this.watermarkUrl = watermarkUrl;
    }
}
