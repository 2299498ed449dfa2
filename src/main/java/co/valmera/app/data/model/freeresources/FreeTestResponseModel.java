package co.valmera.app.data.model.freeresources;

import java.util.ArrayList;

public class FreeTestResponseModel {
    private ResponseData responseData;

    public ResponseData getResponseData() {
        return responseData;
    }

    public static class ResponseData {
        private ArrayList<Object> testFolderList;

        public ArrayList<Object> getTestFolderList() {
            return testFolderList;
        }
    }
}
