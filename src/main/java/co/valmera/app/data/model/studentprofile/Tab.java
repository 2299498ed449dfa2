package co.valmera.app.data.model.studentprofile;

import java.util.ArrayList;

/**
 * A tab with a name, a category number, its own filters and a list of SubTabs.
 */
public class Tab {
    private String name;
    /**
     * A primitive int, so it reads 0 when never set, unlike the boxed fields elsewhere.
     */
    private int tabCategory;
    private ArrayList<SubTabFilter> filters;
    private ArrayList<SubTabs> subTabs;

    public String getName() {
        return name;
    }

    public int getTabCategory() {
        return tabCategory;
    }

    public ArrayList<SubTabFilter> getFilters() {
        return filters;
    }

    public ArrayList<SubTabs> getSubTabs() {
        return subTabs;
    }
}
