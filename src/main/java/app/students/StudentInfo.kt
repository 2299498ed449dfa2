/*
 * Nullable name, mobile, image URL and id fields describing one student.
 */
package app.students

import com.google.gson.annotations.SerializedName

class StudentInfo {
    @SerializedName("name") var name: String? = null
    @SerializedName("mobile") var mobile: String? = null
    @SerializedName("imageUrl") var imageUrl: String? = null
    @SerializedName("id") var id: String? = null
}
