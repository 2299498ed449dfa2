/*
 * Holds a list of TestFolderListItem entries together with a total count that is stored apart from
 * the list.
 */
package co.valmera.app.data.model.freeresources;

import java.util.ArrayList;

public class ResponseData {
    private ArrayList<TestFolderListItem> testFolderList;
    private Integer total;

    public ArrayList<TestFolderListItem> getTestFolderList() {
        return testFolderList;
    }

    public Integer getTotal() {
        return total;
    }
}
