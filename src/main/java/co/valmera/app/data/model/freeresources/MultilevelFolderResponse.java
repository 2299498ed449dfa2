/*
 * Describes one level of a folder tree: the attachments and subfolders at that level, their
 * counts, and a study material link. The outer class only exposes the nested MultilevelFolder, and
 * no field has a setter.
 */
package co.valmera.app.data.model.freeresources;

import co.valmera.app.data.model.notices.history.Attachment;
import java.util.ArrayList;

public class MultilevelFolderResponse {
    private MultilevelFolderResponse.MultilevelFolder multilevelFolder;

    public MultilevelFolderResponse.MultilevelFolder getMultilevelFolder() {
        return multilevelFolder;
    }

    public static class MultilevelFolder {
        private ArrayList<Attachment> attachments;
        /**
         * Each count is stored apart from its list, and nothing in this code ties the count to the
         * list's size.
         */
        private Integer attachmentsCount;
        private ArrayList<FolderModel> folders;
        private Integer foldersCount;
        private StudyMaterialModel studyMaterialUrl;

        public ArrayList<Attachment> getAttachments() {
            return attachments;
        }

        public Integer getAttachmentsCount() {
            return attachmentsCount;
        }

        public ArrayList<FolderModel> getFolders() {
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
