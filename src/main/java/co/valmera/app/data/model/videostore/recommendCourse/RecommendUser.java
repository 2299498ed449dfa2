/*
 * Carries a user's id and name, both strings, and can be passed in an Android Parcel.
 * writeToParcel delegates to JsonParcels.write, and CREATOR is built by JsonParcels.creator for
 * this same class, so both directions share one helper.
 */
package co.valmera.app.data.model.videostore.recommendCourse;

import android.os.Parcel;
import android.os.Parcelable;
import co.valmera.app.data.model.JsonParcels;

public class RecommendUser implements Parcelable {
    public static final Creator<RecommendUser> CREATOR = JsonParcels.creator(RecommendUser.class);

    private String id;
    private String name;

    public String getId() {
        return id;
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
