package co.valmera.app.data.model.resources;

import java.util.ArrayList;

public class FreeResourceV2ApiModel {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private ArrayList<Object> folders;
        private Integer foldersCount;
        private String shareabilityDialogData;
        private Integer videoCount;
        private ArrayList<Object> videos;

        public ArrayList<Object> getFolders() {
            return folders;
        }

        public Integer getFoldersCount() {
            return foldersCount;
        }

        public String getShareabilityDialogData() {
            return shareabilityDialogData;
        }

        public Integer getVideoCount() {
            return videoCount;
        }

        public ArrayList<Object> getVideos() {
            return videos;
        }
    }
}
