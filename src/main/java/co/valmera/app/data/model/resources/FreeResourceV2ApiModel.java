/*
 * Free resources of a reply: folders, videos, their counts and the data for a sharing dialog, all
 * nested in a static Data class.
 */
package co.valmera.app.data.model.resources;

import co.valmera.app.data.model.freeresources.FolderModel;
import co.valmera.app.ui.common.appSharability.data.AppSharingData;
import java.util.ArrayList;

public class FreeResourceV2ApiModel {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private ArrayList<FolderModel> folders;
        /**
         * The counts are separate fields, not derived from the lists' sizes, so nothing here keeps
         * them in agreement with folders or videos.
         */
        private Integer foldersCount;
        /**
         * Sharing data for a dialog, of the same type that AddBatchVideoResponseModel carries.
         */
        private AppSharingData shareabilityDialogData;
        private Integer videoCount;
        private ArrayList<ResourceItem> videos;

        public ArrayList<FolderModel> getFolders() {
            return folders;
        }

        public Integer getFoldersCount() {
            return foldersCount;
        }

        public AppSharingData getShareabilityDialogData() {
            return shareabilityDialogData;
        }

        public Integer getVideoCount() {
            return videoCount;
        }

        public ArrayList<ResourceItem> getVideos() {
            return videos;
        }
    }
}
