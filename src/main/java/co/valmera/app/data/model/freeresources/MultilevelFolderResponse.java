package co.valmera.app.data.model.freeresources;

import java.util.ArrayList;

public class MultilevelFolderResponse {
    private MultilevelFolder multilevelFolder;

    public MultilevelFolder getMultilevelFolder() {
        return multilevelFolder;
    }

    public static class MultilevelFolder {
        private ArrayList<Object> attachments;
        private ArrayList<Object> folders;

        public ArrayList<Object> getAttachments() {
            return attachments;
        }

        public ArrayList<Object> getFolders() {
            return folders;
        }
    }
}
