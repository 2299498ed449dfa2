package co.valmera.app.data.model.freeresources;

import java.util.ArrayList;

public class ResponseData {
    private ArrayList<Object> testFolderList;
    private String total;

    public ArrayList<Object> getTestFolderList() {
        return testFolderList;
    }

    public String getTotal() {
        return total;
    }
}
