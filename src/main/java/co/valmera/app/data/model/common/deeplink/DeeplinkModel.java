/*
 * Parcelable deep link target: a screen name plus several param strings, parceled through
 * JsonParcels on both write and read. screen, paramOne, paramThree and paramSeven have setters, so
 * callers can fill or change them after creation; paramTwo and paramList are read-only here.
 */
package co.valmera.app.data.model.common.deeplink;

import android.os.Parcel;
import android.os.Parcelable;
import co.valmera.app.data.model.JsonParcels;

public class DeeplinkModel implements Parcelable {
    public static final Creator<DeeplinkModel> CREATOR = JsonParcels.creator(DeeplinkModel.class);

    /**
     * Held as a raw String; ParamList in this package is a separate type, and nothing here
     * converts between them.
     */
    private String paramList;
    private String paramOne;
    private String paramSeven;
    private String paramThree;
    private String paramTwo;
    private String screen;

    public String getParamList() {
        return paramList;
    }

    public String getParamOne() {
        return paramOne;
    }

    public void setParamOne(String paramOne) {
        this.paramOne = paramOne;
    }

    public String getParamSeven() {
        return paramSeven;
    }

    public void setParamSeven(String paramSeven) {
        this.paramSeven = paramSeven;
    }

    public String getParamThree() {
        return paramThree;
    }

    public void setParamThree(String paramThree) {
        this.paramThree = paramThree;
    }

    public String getParamTwo() {
        return paramTwo;
    }

    public String getScreen() {
        return screen;
    }

    public void setScreen(String screen) {
        this.screen = screen;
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
