/*
 * Pairs a permission key with an Integer status so it can travel in an Android Parcel. Both
 * directions go through JsonParcels: writeToParcel hands the object to JsonParcels.write, and
 * CREATOR comes from JsonParcels.creator for this class.
 */
package co.valmera.app.data.model.videostore.overview;

import android.os.Parcel;
import android.os.Parcelable;
import co.valmera.app.data.model.JsonParcels;

public class ResellPermissionModel implements Parcelable {
    public static final Creator<ResellPermissionModel> CREATOR = JsonParcels.creator(ResellPermissionModel.class);

    private String key;
    private Integer status;

    public String getKey() {
        return key;
    }

    public Integer getStatus() {
        return status;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        JsonParcels.write(this, dest);
    }
}
