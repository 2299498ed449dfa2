/*
 * Parcelable chat message with attachment URL, text and type, parceled through JsonParcels on both
 * write and read. Only message and messageType have setters; attachmentUrl is read-only here.
 */
package co.valmera.app.data.model.chat;

import android.os.Parcel;
import android.os.Parcelable;
import co.valmera.app.data.model.JsonParcels;

public class Message implements Parcelable {
    public static final Creator<Message> CREATOR = JsonParcels.creator(Message.class);

    private String attachmentUrl;
    private String message;
    private String messageType;

    public String getAttachmentUrl() {
        return attachmentUrl;
    }

    public String getMessage() {
        return message;
    }

    /**
     * A change made after writeToParcel has run does not reach that earlier parcel, so set fields
     * before parceling.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getMessageType() {
        return messageType;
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
