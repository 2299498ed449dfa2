/*
 * A name and id that a list can mark as selected. It acts as a Selectable by returning the same id
 * and name through getItemId and getItemName, and it parcels itself as JSON.
 */
package co.valmera.app.data.model.base;

import android.os.Parcel;
import android.os.Parcelable;
import co.valmera.app.data.model.JsonParcels;
import co.valmera.app.ui.base.Selectable;

public class NameId implements Parcelable, Selectable {
    public static final Creator<NameId> CREATOR = JsonParcels.creator(NameId.class);

    private Integer id;
    /**
     * Starts false; it is parcelled along with the other fields, so a copy rebuilt from a parcel
     * keeps its selected state.
     */
    private boolean isSelected;
    private String name;

    /**
     * Leaves id and name null.
     */
    public NameId() {
    }

    public NameId(String name, Integer id) {
        this.name = name;
        this.id = id;
    }

    public Integer getId() {
        return id;
    }

    public boolean getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public String getName() {
        return name;
    }

    @Override
    public Integer getItemId() {
        return id;
    }

    @Override
    public String getItemName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        JsonParcels.write(this, dest);
    }
}
