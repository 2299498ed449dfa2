package co.valmera.app.data.model.liveClasses;

import java.util.ArrayList;

public class GlobalFolderDataModel {
    private ArrayList<FolderDetailsResult> folderDetailsResult;

    public ArrayList<FolderDetailsResult> getFolderDetailsResult() {
        return folderDetailsResult;
    }
}
