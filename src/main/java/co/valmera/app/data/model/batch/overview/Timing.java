/*
 * Parcelable record of one scheduled class slot: its date, start and end text, faculty and subject
 * details and attendance numbers. It is a different type from DayV2.Timing; BatchList holds a list
 * of this one. It has getters only, and parcels through JsonParcels on both write and read.
 */
package co.valmera.app.data.model.batch.overview;

import android.os.Parcel;
import android.os.Parcelable;
import co.valmera.app.data.model.JsonParcels;

public class Timing implements Parcelable {
    public static final Creator<Timing> CREATOR = JsonParcels.creator(Timing.class);

    /**
     * Each boxed Integer here, such as canTakeAttendance or marked, may be null, so check for null
     * before unboxing.
     */
    private Integer canTakeAttendance;
    private Integer classId;
    private String date;
    private Integer day;
    private String end;
    private Integer facultyId;
    private String facultyImageUrl;
    private String facultyName;
    private String className;
    private Integer isOneTimeClass;
    private Integer marked;
    /**
     * presentStudents and totalStudents are Strings, unlike BatchList's Integer counts, so any
     * arithmetic on them needs parsing and a guard against null or non-numeric text.
     */
    private String presentStudents;
    private String start;
    private Integer subjectId;
    private String subjectName;
    private String totalStudents;

    public Integer getCanTakeAttendance() {
        return canTakeAttendance;
    }

    public Integer getClassId() {
        return classId;
    }

    public String getDate() {
        return date;
    }

    public Integer getDay() {
        return day;
    }

    public String getEnd() {
        return end;
    }

    public Integer getFacultyId() {
        return facultyId;
    }

    public String getFacultyImageUrl() {
        return facultyImageUrl;
    }

    public String getFacultyName() {
        return facultyName;
    }

    public String getClassName() {
        return className;
    }

    public Integer getIsOneTimeClass() {
        return isOneTimeClass;
    }

    public Integer getMarked() {
        return marked;
    }

    public String getPresentStudents() {
        return presentStudents;
    }

    public String getStart() {
        return start;
    }

    public Integer getSubjectId() {
        return subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getTotalStudents() {
        return totalStudents;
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
