/*
 * Holds one string value and is Parcelable: JsonParcels builds CREATOR for reading and is given
 * the whole object for writing.
 */
package co.valmera.app.data.model.enquiry;

import android.os.Parcel;
import android.os.Parcelable;
import co.valmera.app.data.model.JsonParcels;

public class EnquiryStatus implements Parcelable {
    public static final Creator<EnquiryStatus> CREATOR = JsonParcels.creator(EnquiryStatus.class);

    private String value;

    public String getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        // Zero means no special contents, such as file descriptors, are flagged.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        JsonParcels.write(this, dest);
    }
}
