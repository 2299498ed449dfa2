/*
 * Declares no fields, only Parcelable support, with both writing and reading going through
 * JsonParcels.
 */
package co.valmera.app.data.model.signups;

import android.os.Parcel;
import android.os.Parcelable;
import co.valmera.app.data.model.JsonParcels;

public class CountryResponse implements Parcelable {
    public static final Creator<CountryResponse> CREATOR = JsonParcels.creator(CountryResponse.class);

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
