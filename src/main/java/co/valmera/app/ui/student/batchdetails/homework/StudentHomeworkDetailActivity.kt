/*
 * The student's homework screen that the homework list opens: the homework detail screen without
 * the submissions.
 */
package co.valmera.app.ui.student.batchdetails.homework

import co.valmera.app.ui.tutor.batchdetails.homework.detail.HomeworkDetailActivity

class StudentHomeworkDetailActivity : HomeworkDetailActivity() {

    override fun inject() = activityComponent.injectStudentHomeworkDetailActivity(this)

    override fun canOpenSubmissions() = false
}
