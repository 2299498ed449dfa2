/*
 * Extends BaseResponse with a nullable data field holding StudentsData.
 */
package app.students

import response.BaseResponse

import com.google.gson.annotations.SerializedName

class StudentResponse : BaseResponse() {
    @SerializedName("data") var data: StudentsData? = null
}
