package co.valmera.app.data.model.resources;

import java.util.ArrayList;

public class ResourceItem {
    private String host;
    private Integer id;
    private Integer isHidden;
    private String key;
    private Integer speedControl;
    private String title;
    private ArrayList<TypeItem> type;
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

    public ArrayList<TypeItem> getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getWatermarkUrl() {
        return watermarkUrl;
    }

    public static class TypeItem {
        private Boolean contentEquals;

        public Boolean getContentEquals() {
            return contentEquals;
        }

        public Boolean contentEquals() {
            return contentEquals;
        }
    }
}
