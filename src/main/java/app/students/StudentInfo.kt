/*
 * Nullable name, mobile, image URL and id fields describing one student.
 */
package app.students

import xp.c_2

class StudentInfo {
    @c_2("name") var name: String? = null
    @c_2("mobile") var mobile: String? = null
    @c_2("imageUrl") var imageUrl: String? = null
    @c_2("id") var id: String? = null
}
