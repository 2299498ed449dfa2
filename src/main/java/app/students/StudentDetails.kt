/*
 * One row of the students list: the student, with the batches and courses the student is in.
 */
package app.students

import xp.c_2

class StudentDetails {
    @c_2("student") var student: StudentInfo? = null
    @c_2("batches") var batches: List<Membership>? = null
    @c_2("courses") var courses: List<Membership>? = null

    class Membership {
        @c_2("id") var id: String? = null
    }
}
