/*
 * A user id and name made Parcelable; JsonParcels both writes the object and builds the CREATOR.
 */
package co.valmera.app.data.model.studentprofile;

import android.os.Parcel;
import android.os.Parcelable;
import co.valmera.app.data.model.JsonParcels;

public class MetaData implements Parcelable {
    private Integer userId;
    private String name;

    public Integer getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    /**
     * Must stay paired with writeToParcel, since both go through JsonParcels.
     */
    public static final Creator<MetaData> CREATOR = JsonParcels.creator(MetaData.class);

    @Override
    public int describeContents() {
        // Returning 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        JsonParcels.write(this, dest);
    }
}
