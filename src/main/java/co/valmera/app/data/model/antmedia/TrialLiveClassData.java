/*
 * Carries a course id and a session id as a Parcelable, written to the parcel and read back as one
 * JSON string through JsonParcels.
 */
package co.valmera.app.data.model.antmedia;

import android.os.Parcel;
import android.os.Parcelable;
import co.valmera.app.data.model.JsonParcels;

public class TrialLiveClassData implements Parcelable {
    /**
     * CREATOR rebuilds the object from that JSON string, so a field added to this class travels
     * without any extra parcel code.
     */
    public static final Creator<TrialLiveClassData> CREATOR = JsonParcels.creator(TrialLiveClassData.class);

    private String courseId;
    private String sessionId;

    public String getCourseId() {
        return courseId;
    }

    public String getSessionId() {
        return sessionId;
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
