/*
 * One folder entry: its numeric id, its name and a list of NameId tags attached to it.
 */
package co.valmera.app.data.model.freeresources;

import co.valmera.app.data.model.base.NameId;
import java.util.ArrayList;

public class FolderModel {
    private Integer id;
    private String name;
    private ArrayList<NameId> tags;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ArrayList<NameId> getTags() {
        return tags;
    }
}
