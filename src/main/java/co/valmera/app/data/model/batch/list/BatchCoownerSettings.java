/*
 * Holds a batch co-owner's permissions, one field for each area, and parcels them as JSON. The
 * PERMISSIONS enum names each area with a key string equal to that field's name, so each key
 * matches the JSON name Gson writes for the field.
 */
package co.valmera.app.data.model.batch.list;

import android.os.Parcel;
import android.os.Parcelable;
import co.valmera.app.data.model.JsonParcels;

public class BatchCoownerSettings implements Parcelable {
    /**
     * Rebuilds all eight permissions from one JSON string.
     */
    public static final Creator<BatchCoownerSettings> CREATOR = JsonParcels.creator(BatchCoownerSettings.class);

    /**
     * Boxed, so a missing permission reads as null, not zero.
     */
    private Integer announcementPermission;
    private Integer attendancePermission;
    /**
     * batchEditPermission is a String while every other permission is an Integer, so code that
     * reads permissions by key will meet both types.
     */
    private String batchEditPermission;
    private Integer homeworkManagementPermission;
    private Integer resourceManagementPermission;
    private Integer studentManagementPermission;
    private Integer studyMaterialPermission;
    private Integer testPermission;

    public Integer getAnnouncementPermission() {
        return announcementPermission;
    }

    public Integer getAttendancePermission() {
        return attendancePermission;
    }

    public String getBatchEditPermission() {
        return batchEditPermission;
    }

    public Integer getHomeworkManagementPermission() {
        return homeworkManagementPermission;
    }

    public Integer getResourceManagementPermission() {
        return resourceManagementPermission;
    }

    public Integer getStudentManagementPermission() {
        return studentManagementPermission;
    }

    public Integer getStudyMaterialPermission() {
        return studyMaterialPermission;
    }

    public Integer getTestPermission() {
        return testPermission;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        JsonParcels.write(this, dest);
    }

    /** The co-owners' permissions, each by its key in these settings. */
    public enum PERMISSIONS {
        ANNOUNCEMENT("announcementPermission"),
        ATTENDANCE("attendancePermission"),
        BATCH_EDIT("batchEditPermission"),
        HOMEWORK_MANAGEMENT("homeworkManagementPermission"),
        RESOURCE_MANAGEMENT("resourceManagementPermission"),
        STUDENT_MANAGEMENT("studentManagementPermission"),
        STUDY_MATERIAL("studyMaterialPermission"),
        TEST("testPermission");

        /**
         * Renaming a field above without changing its key here breaks the match between the two.
         */
        private final String key;

        PERMISSIONS(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }
    }
}
