/*
 * Reply holding a list of YoutubeItem objects inside a nested Items wrapper; either level may be
 * null.
 */
package co.valmera.app.data.model.resources;

import java.util.ArrayList;

public class YoutubeItemModel {
    private Items items;

    public Items getItems() {
        return items;
    }

    public static class Items {
        private ArrayList<YoutubeItem> youtubeItems;

        public ArrayList<YoutubeItem> getYoutubeItems() {
            return youtubeItems;
        }
    }
}
