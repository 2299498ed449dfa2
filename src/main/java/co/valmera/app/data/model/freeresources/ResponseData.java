package co.valmera.app.data.model.freeresources;

import java.util.ArrayList;

public class ResponseData {
    private ArrayList<TestFolderListItem> testFolderList;
    private String total;

    public ArrayList<TestFolderListItem> getTestFolderList() {
        return testFolderList;
    }

    public String getTotal() {
        return total;
    }
}
