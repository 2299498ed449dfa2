package co.valmera.app.data.model.studentprofile;

import android.os.Parcel;
import android.os.Parcelable;
import co.valmera.app.data.model.JsonParcels;

public class SubTabs implements Parcelable {
    public static final Creator<SubTabs> CREATOR = JsonParcels.creator(SubTabs.class);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        JsonParcels.write(this, dest);
    }
}
