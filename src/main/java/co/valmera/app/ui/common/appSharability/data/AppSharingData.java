package co.valmera.app.ui.common.appSharability.data;

import android.os.Parcel;
import android.os.Parcelable;
import co.valmera.app.data.model.JsonParcels;

public class AppSharingData implements Parcelable {
    public static final Creator<AppSharingData> CREATOR = JsonParcels.creator(AppSharingData.class);

    private String shareMessage;

    public String getShareMessage() {
        return shareMessage;
    }

    public void setShareMessage(String shareMessage) {
        this.shareMessage = shareMessage;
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
