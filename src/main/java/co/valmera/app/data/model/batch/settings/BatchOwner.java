/*
 * Parcelable pair of a name and an image URL for one faculty entry of BatchList; either may be
 * null. Writing and reading both go through JsonParcels, so the two stay matched.
 */
package co.valmera.app.data.model.batch.settings;

import android.os.Parcel;
import android.os.Parcelable;
import co.valmera.app.data.model.JsonParcels;

public class BatchOwner implements Parcelable {
    public static final Creator<BatchOwner> CREATOR = JsonParcels.creator(BatchOwner.class);

    private String imageUrl;
    private String name;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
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
