/*
 * Parcelable record of one enquiry activity: an id, a type string and an end time string. Writing
 * and reading both go through JsonParcels, and id is a boxed Integer that may be null, so check it
 * before unboxing.
 */
package co.valmera.app.data.model.enquiry;

import android.os.Parcel;
import android.os.Parcelable;
import co.valmera.app.data.model.JsonParcels;

public class EnquiryActivity implements Parcelable {
    public static final Creator<EnquiryActivity> CREATOR = JsonParcels.creator(EnquiryActivity.class);

    private String endTime;
    private Integer id;
    private String type;

    public String getEndTime() {
        return endTime;
    }

    public Integer getId() {
        return id;
    }

    public String getType() {
        return type;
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
