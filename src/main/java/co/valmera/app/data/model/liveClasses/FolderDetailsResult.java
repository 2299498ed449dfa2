package co.valmera.app.data.model.liveClasses;

public class FolderDetailsResult {
    private Integer folderId;
    private String folderName;
    private String hasSubFolders;

    public Integer getFolderId() {
        return folderId;
    }

    public String getFolderName() {
        return folderName;
    }

    public String getHasSubFolders() {
        return hasSubFolders;
    }
}
