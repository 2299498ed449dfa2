/*
 * A sub-tab with an id, a name and its filters, made Parcelable through JsonParcels in both
 * directions.
 */
package co.valmera.app.data.model.studentprofile;

import android.os.Parcel;
import android.os.Parcelable;
import co.valmera.app.data.model.JsonParcels;
import java.util.ArrayList;

public class SubTabs implements Parcelable {
    private Integer id;
    private String name;
    /**
     * The filters are SubTabFilter objects, the same type that a Tab holds at its own level.
     */
    private ArrayList<SubTabFilter> filters;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ArrayList<SubTabFilter> getFilters() {
        return filters;
    }

    public static final Creator<SubTabs> CREATOR = JsonParcels.creator(SubTabs.class);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags are ignored; JsonParcels writes the whole object, filters included.
        JsonParcels.write(this, dest);
    }
}
