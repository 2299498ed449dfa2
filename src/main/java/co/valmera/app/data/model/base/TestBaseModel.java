/*
 * Summarises a test: its name, batch test id, type, date type, whether it was attempted, a peer
 * value and a deeplink parameter, parcelled as JSON. Only the deeplink's paramOne can be changed
 * after the object is created.
 */
package co.valmera.app.data.model.base;

import android.os.Parcel;
import android.os.Parcelable;
import co.valmera.app.data.model.JsonParcels;

public class TestBaseModel implements Parcelable {
    /**
     * The nested AttemptDeeplink is rebuilt from the same JSON string, so it does not need to be
     * Parcelable itself.
     */
    public static final Creator<TestBaseModel> CREATOR = JsonParcels.creator(TestBaseModel.class);

    private AttemptDeeplink attemptDeeplink;
    private Integer batchTestId;
    /**
     * These are boxed Integers rather than booleans, so unboxing a missing one throws.
     */
    private Integer isAttempted;
    private Integer peerEnabledForOrg;
    private Integer testDateType;
    private String testName;
    private Integer testType;

    public AttemptDeeplink getAttemptDeeplink() {
        return attemptDeeplink;
    }

    public Integer getBatchTestId() {
        return batchTestId;
    }

    public Integer getIsAttempted() {
        return isAttempted;
    }

    public Integer getPeerEnabledForOrg() {
        return peerEnabledForOrg;
    }

    public Integer getTestDateType() {
        return testDateType;
    }

    public String getTestName() {
        return testName;
    }

    public Integer getTestType() {
        return testType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        JsonParcels.write(this, dest);
    }

    public static class AttemptDeeplink {
        private String paramOne;

        public String getParamOne() {
            return paramOne;
        }

        public void setParamOne(String paramOne) {
            this.paramOne = paramOne;
        }
    }

    /**
     * Has a single constant, and no code here maps the Integer testDateType field to it.
     */
    public enum TestDateType {
        UpComing
    }
}
