/*
 * Parcelable chat participant with name, sub name, image, ids and a nested Permissions holding
 * isAdmin. ChatUsersResponseModel and ParticipantsResponseModel both list this type, and parceling
 * goes through JsonParcels on both sides.
 */
package co.valmera.app.data.model.chatV2;

import android.os.Parcel;
import android.os.Parcelable;
import co.valmera.app.data.model.JsonParcels;

public class ChatUser implements Parcelable {
    public static final Creator<ChatUser> CREATOR = JsonParcels.creator(ChatUser.class);

    private String imageUrl;
    private String name;
    private Permissions permissions;
    private String subName;
    /**
     * userId, canReply and userType are boxed Integers and may be null; compare them with equals,
     * since == on two Integer objects compares references outside the cached range of -128 to 127.
     */
    private Integer userId;
    private Integer canReply;
    private Integer userType;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public Permissions getPermissions() {
        return permissions;
    }

    public String getSubName() {
        return subName;
    }

    public Integer getUserId() {
        return userId;
    }

    public Integer getCanReply() {
        return canReply;
    }

    public Integer getUserType() {
        return userType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        JsonParcels.write(this, dest);
    }

    /**
     * Not Parcelable itself, unlike the enclosing ChatUser.
     */
    public static class Permissions {
        private Integer isAdmin;

        public Integer getIsAdmin() {
            return isAdmin;
        }
    }
}
