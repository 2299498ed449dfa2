/*
 * Extends BaseResponse with a nullable data field holding StudentsData.
 */
package app.students

import response.BaseResponse

import xp.c_2

class StudentResponse : BaseResponse() {
    @c_2("data") var data: StudentsData? = null
}
