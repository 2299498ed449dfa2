/*
 * Wraps a single FolderDetail, which pairs a folder's name with its list of Attachment items; the
 * outer class only exposes the nested object.
 */
package co.valmera.app.data.model.freeresources;

import co.valmera.app.data.model.notices.history.Attachment;
import java.util.ArrayList;

public class FolderDetailModel {
    private FolderDetailModel.FolderDetail folderDetail;

    public FolderDetailModel.FolderDetail getFolderDetail() {
        return folderDetail;
    }

    public static class FolderDetail {
        private String name;
        private ArrayList<Attachment> attachments;

        public String getName() {
            return name;
        }

        public ArrayList<Attachment> getAttachments() {
            return attachments;
        }
    }
}
