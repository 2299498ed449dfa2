/*
 * Holds one attendance record (id, date, status, feedback and rating) that can be passed as a
 * Parcelable. Feedback and rating can be changed in place; the other fields can only be read.
 */
package co.valmera.app.data.model.attendance;

import android.os.Parcel;
import android.os.Parcelable;
import co.valmera.app.data.model.JsonParcels;

public class StudentAttendance implements Parcelable {
    /**
     * Rebuilds the record from the single JSON string that writeToParcel stores, so feedback or
     * rating changed through a setter before writing also travel.
     */
    public static final Creator<StudentAttendance> CREATOR = JsonParcels.creator(StudentAttendance.class);

    private String attendanceId;
    private String feedback;
    private String rating;
    private String date;
    private String status;

    public String getAttendanceId() {
        return attendanceId;
    }

    public String getFeedback() {
        return feedback;
    }

    public String getRating() {
        return rating;
    }

    public String getDate() {
        return date;
    }

    public String getStatus() {
        return status;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public void setRating(String rating) {
        this.rating = rating;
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
