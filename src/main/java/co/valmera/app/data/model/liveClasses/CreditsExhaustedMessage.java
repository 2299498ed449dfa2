/*
 * Carries one text string and is Parcelable: JsonParcels builds CREATOR and writes the whole
 * object.
 */
package co.valmera.app.data.model.liveClasses;

import android.os.Parcel;
import android.os.Parcelable;
import co.valmera.app.data.model.JsonParcels;

public class CreditsExhaustedMessage implements Parcelable {
    public static final Creator<CreditsExhaustedMessage> CREATOR = JsonParcels.creator(CreditsExhaustedMessage.class);

    private String text;

    public String getText() {
        return text;
    }

    @Override
    public int describeContents() {
        // Zero means no file descriptors are flagged among the contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        JsonParcels.write(this, dest);
    }
}
