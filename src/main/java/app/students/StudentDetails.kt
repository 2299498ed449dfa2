/*
 * One row of the students list: the student, with the batches and courses the student is in.
 */
package app.students

import com.google.gson.annotations.SerializedName

class StudentDetails {
    @SerializedName("student") var student: StudentInfo? = null
    @SerializedName("batches") var batches: List<Membership>? = null
    @SerializedName("courses") var courses: List<Membership>? = null

    class Membership {
        @SerializedName("id") var id: String? = null
    }
}
