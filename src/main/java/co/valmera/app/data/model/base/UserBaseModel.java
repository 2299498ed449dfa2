/*
 * Holds a user's profile (id, type, name, email, mobile, full mobile number, image URL, and exists
 * and signedUp values), parcelled as JSON. It has no setters, so values come from a constructor or
 * from the parcelled JSON.
 */
package co.valmera.app.data.model.base;

import android.os.Parcel;
import android.os.Parcelable;
import co.valmera.app.data.model.JsonParcels;

public class UserBaseModel implements Parcelable {
    public static final Creator<UserBaseModel> CREATOR = JsonParcels.creator(UserBaseModel.class);

    private Integer id;
    private Integer type;
    private String name;
    private String email;
    private String mobile;
    private String fullMobileNo;
    /**
     * These are boxed Integers that stay null unless filled, so unboxing them needs a null check.
     */
    private Integer exists;
    private Integer signedUp;
    private String imageUrl;

    public UserBaseModel() {
    }

    /**
     * Fills only six fields; fullMobileNo, exists and signedUp stay null, and they stay null in
     * any parcel made from such an object.
     */
    public UserBaseModel(Integer id, Integer type, String name, String email, String mobile, String imageUrl) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.email = email;
        this.mobile = mobile;
        this.imageUrl = imageUrl;
    }

    public Integer getId() {
        return id;
    }

    public Integer getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public String getFullMobileNo() {
        return fullMobileNo;
    }

    public Integer getExists() {
        return exists;
    }

    public Integer getSignedUp() {
        return signedUp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        JsonParcels.write(this, dest);
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
