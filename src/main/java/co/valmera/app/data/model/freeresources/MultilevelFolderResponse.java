package co.valmera.app.data.model.freeresources;

import java.util.ArrayList;

public class MultilevelFolderResponse {
    private MultilevelFolderResponse.MultilevelFolder multilevelFolder;

    public MultilevelFolderResponse.MultilevelFolder getMultilevelFolder() {
        return multilevelFolder;
    }

    public static class MultilevelFolder {
        private ArrayList<Object> attachments;
        private String attachmentsCount;
        private ArrayList<Object> folders;
        private Integer foldersCount;
        private StudyMaterialModel studyMaterialUrl;

        public ArrayList<Object> getAttachments() {
            return attachments;
        }

        public String getAttachmentsCount() {
            return attachmentsCount;
        }

        public ArrayList<Object> getFolders() {
            return folders;
        }

        public Integer getFoldersCount() {
            return foldersCount;
        }

        public StudyMaterialModel getStudyMaterialUrl() {
            return studyMaterialUrl;
        }
    }
}
