/*
 * Holds a list of FolderDetailsResult entries and a folderCount stored apart from the list, so the
 * two may differ.
 */
package co.valmera.app.data.model.liveClasses;

import java.util.ArrayList;

public class GlobalFolderDataModel {
    private ArrayList<FolderDetailsResult> folderDetailsResult;
    private Integer folderCount;

    public ArrayList<FolderDetailsResult> getFolderDetailsResult() {
        return folderDetailsResult;
    }

    public Integer getFolderCount() {
        return folderCount;
    }
}
