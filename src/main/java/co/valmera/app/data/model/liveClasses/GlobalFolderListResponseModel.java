package co.valmera.app.data.model.liveClasses;

import java.util.ArrayList;

public class GlobalFolderListResponseModel {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private ArrayList<Object> folderDetailsResult;

        public ArrayList<Object> getFolderDetailsResult() {
            return folderDetailsResult;
        }
    }
}
