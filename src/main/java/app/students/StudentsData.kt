package app.students

/** The data of a student-list answer. */
class StudentsData
