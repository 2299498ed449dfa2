/*
 * Describes one entry of a test folder list. It holds ids and names, start and end times as epoch
 * Longs, attempt, folder and test counts, a category and type, and a test URL. Three nested
 * classes each wrap one DeeplinkModel, for preview, stats and sharing. The object is Parcelable:
 * JsonParcels builds CREATOR and writes the whole object, so a field added here travels with it.
 */
package co.valmera.app.data.model.freeresources;

import android.os.Parcel;
import android.os.Parcelable;

import co.valmera.app.data.model.JsonParcels;
import co.valmera.app.data.model.common.deeplink.DeeplinkModel;

public class TestFolderListItem implements Parcelable {
    public static final Creator<TestFolderListItem> CREATOR = JsonParcels.creator(TestFolderListItem.class);

    /**
     * The epoch times are boxed Longs, so an absent value is null rather than zero, and unboxing
     * one without a check throws NullPointerException.
     */
    private Long epochEndTime;
    private Long epochStartTime;
    private Integer folderCount;
    private String id;
    private String name;
    private Integer noOfAttempts;
    private String sharedTestid;
    private String testCategory;
    private Integer testCount;
    private TestPreview testPreview;
    private TestStats testStats;
    private String testURL;
    /**
     * The class holds two type fields, the String type and the Integer typeOfTest, and nothing
     * here relates one to the other.
     */
    private String type;
    private Integer typeOfTest;
    private WhatsappShare whatsappShare;

    public Long getEpochEndTime() {
        return epochEndTime;
    }

    public Long getEpochStartTime() {
        return epochStartTime;
    }

    public Integer getFolderCount() {
        return folderCount;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Integer getNoOfAttempts() {
        return noOfAttempts;
    }

    public String getSharedTestid() {
        return sharedTestid;
    }

    public String getTestCategory() {
        return testCategory;
    }

    public Integer getTestCount() {
        return testCount;
    }

    public TestPreview getTestPreview() {
        return testPreview;
    }

    public TestStats getTestStats() {
        return testStats;
    }

    public String getTestURL() {
        return testURL;
    }

    public String getType() {
        return type;
    }

    public Integer getTypeOfTest() {
        return typeOfTest;
    }

    public WhatsappShare getWhatsappShare() {
        return whatsappShare;
    }

    /**
     * TestPreview, TestStats and WhatsappShare have the same shape, a single DeeplinkModel, but
     * they are separate types and are not interchangeable.
     */
    public static class TestPreview {
        private DeeplinkModel deeplink;

        public DeeplinkModel getDeeplink() {
            return deeplink;
        }
    }

    public static class TestStats {
        private DeeplinkModel deeplink;

        public DeeplinkModel getDeeplink() {
            return deeplink;
        }
    }

    public static class WhatsappShare {
        private DeeplinkModel deeplink;

        public DeeplinkModel getDeeplink() {
            return deeplink;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole object is passed to JsonParcels rather than written field by field, so this
        // writer and CREATOR must agree on that format.
        JsonParcels.write(this, dest);
    }
}
