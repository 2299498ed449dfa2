/*
 * Holds what a share sends: the ready message, plus an item card and a message template that only
 * have getters. Parceling is left to JsonParcels in both directions: CREATOR is built from the
 * class, and writeToParcel hands over the whole object.
 */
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
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        JsonParcels.write(this, dest);
    }

    /**
     * No setter is shown for these two fields, unlike shareMessage. They are only read, through
     * templateData() and baseMessage().
     */
    private TemplateData templateData;
    private String baseMessage;

    /** The shared item's card: what it is, and the organisation it comes from. */
    public TemplateData templateData() {
        return templateData;
    }

    /** The message with {videoName} and {videoId} still to fill in. */
    public String baseMessage() {
        return baseMessage;
    }

    /**
     * Holds the card's title, key, app icon address and organisation name. It has only setters.
     */
    public static class TemplateData {
        private String title;
        private String key;
        private String appIconUrl;
        private String orgName;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setAppIconUrl(String appIconUrl) {
            this.appIconUrl = appIconUrl;
        }

        public void setOrgName(String orgName) {
            this.orgName = orgName;
        }
    }
}
