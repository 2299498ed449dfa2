/*
 * Describes one feedback question with a heading, a subheading, a numeric id, a multiselect flag
 * and its list of Option answers. The object is Parcelable: JsonParcels supplies CREATOR and
 * writes the whole object.
 */
package co.valmera.app.data.model.feedback;

import android.os.Parcel;
import android.os.Parcelable;
import co.valmera.app.data.model.JsonParcels;
import java.util.ArrayList;

public class CustomerFeedbackModel implements Parcelable {
    public static final Creator<CustomerFeedbackModel> CREATOR = JsonParcels.creator(CustomerFeedbackModel.class);

    private String heading;
    private Integer id;
    /**
     * The multiselect flag is a String, not a Boolean, so callers compare its text rather than
     * test it.
     */
    private String isMultiselect;
    private ArrayList<Option> options;
    private String subHeading;

    public String getHeading() {
        return heading;
    }

    public Integer getId() {
        return id;
    }

    public String getIsMultiselect() {
        return isMultiselect;
    }

    public ArrayList<Option> getOptions() {
        return options;
    }

    public String getSubHeading() {
        return subHeading;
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
