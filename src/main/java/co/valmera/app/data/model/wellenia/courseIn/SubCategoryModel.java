/*
 * Holds a list of CategoryItem sub-categories plus three strings: addCategory, addSubCategory and
 * editScreenName. Nothing here sets any of them, so each string and the list may be null.
 */
package co.valmera.app.data.model.wellenia.courseIn;

import java.util.ArrayList;

public class SubCategoryModel {
    private String addCategory;
    private String addSubCategory;
    private String editScreenName;
    private ArrayList<CategoryItem> subCategoryList;

    public String getAddCategory() {
        return addCategory;
    }

    public String getAddSubCategory() {
        return addSubCategory;
    }

    public String getEditScreenName() {
        return editScreenName;
    }

    public ArrayList<CategoryItem> getSubCategoryList() {
        return subCategoryList;
    }
}
