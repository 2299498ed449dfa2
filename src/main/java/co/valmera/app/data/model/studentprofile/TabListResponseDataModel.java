package co.valmera.app.data.model.studentprofile;

import java.util.ArrayList;

/**
 * Generic reply whose data list holds items of type T.
 */
public class TabListResponseDataModel<T> {
    private ArrayList<T> data;

    public ArrayList<T> getData() {
        return data;
    }
}
