/*
 * Holds a batch's code, id, name and owner id and parcels them as JSON through JsonParcels; only
 * the batch code can be changed after the object is created.
 */
package co.valmera.app.data.model.base;

import android.os.Parcel;
import android.os.Parcelable;
import co.valmera.app.data.model.JsonParcels;

public class BatchBaseModel implements Parcelable {
    public static final Creator<BatchBaseModel> CREATOR = JsonParcels.creator(BatchBaseModel.class);

    private String batchCode;
    private Integer batchId;
    private String name;
    private Integer ownerId;

    public String getBatchCode() {
        return batchCode;
    }

    /**
     * Because the whole object is turned into JSON when it is written, a code set here goes into
     * the next writeToParcel.
     */
    public void setBatchCode(String batchCode) {
        this.batchCode = batchCode;
    }

    public Integer getBatchId() {
        return batchId;
    }

    public String getName() {
        return name;
    }

    public Integer getOwnerId() {
        return ownerId;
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
