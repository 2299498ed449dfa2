/*
 * One folder summary: its id, its name, and a boxed flag for whether it has subfolders, which is
 * null when no value is set.
 */
package co.valmera.app.data.model.liveClasses;

public class FolderDetailsResult {
    private Integer folderId;
    private String folderName;
    private Boolean hasSubFolders;

    public Integer getFolderId() {
        return folderId;
    }

    public String getFolderName() {
        return folderName;
    }

    public Boolean getHasSubFolders() {
        return hasSubFolders;
    }
}
