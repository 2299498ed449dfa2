/*
 * Wraps a nested TagsList whose only content is a list of NameId entries; callers go through
 * getTagsList and then getList.
 */
package co.valmera.app.data.model.freeresources;

import co.valmera.app.data.model.base.NameId;
import java.util.ArrayList;

public class TagsListModel {
    private TagsList tagsList;

    public TagsList getTagsList() {
        return tagsList;
    }

    public static class TagsList {
        private ArrayList<NameId> list;

        public ArrayList<NameId> getList() {
            return list;
        }
    }
}
