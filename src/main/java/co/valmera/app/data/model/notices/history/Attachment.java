/*
 * A file attached to a notice, made Parcelable so it can pass between Android components.
 * JsonParcels handles both the writing and the CREATOR, so the two stay in step.
 */
package co.valmera.app.data.model.notices.history;

import android.os.Parcel;
import android.os.Parcelable;
import co.valmera.app.data.model.JsonParcels;

public class Attachment implements Parcelable {
    /**
     * Built by JsonParcels for this class; it must read back what writeToParcel writes through
     * JsonParcels.write.
     */
    public static final Creator<Attachment> CREATOR = JsonParcels.creator(Attachment.class);

    private String fileName;
    private String format;
    private Integer id;
    private Integer isUploaded;
    private String localPath;
    private String public_id;
    private String url;

    public Attachment() {
    }

    /**
     * Sets only the four server-side fields; id, isUploaded and localPath stay null until they are
     * set.
     */
    public Attachment(String format, String public_id, String url, String fileName) {
        this.format = format;
        this.public_id = public_id;
        this.url = url;
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFormat() {
        return format;
    }

    public Integer getId() {
        return id;
    }

    public Integer getIsUploaded() {
        return isUploaded;
    }

    public void setIsUploaded(Integer isUploaded) {
        this.isUploaded = isUploaded;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getPublic_id() {
        return public_id;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        // Returning 0 tells Android that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags are ignored; the whole object goes through JsonParcels.
        JsonParcels.write(this, dest);
    }
}
