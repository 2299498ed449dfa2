/*
 * A screen that ActivityComponent only names as an injection target; the batch tests tab opens it
 * for a test the student taps, saying whether the test may be taken again.
 */
package co.valmera.app.ui.student.testdetails

import co.valmera.app.ui.base.BaseActivity

class StudentTestPerformanceActivity : BaseActivity() {

    companion object {
        const val PARAM_ALLOW_RETAKE = "PARAM_ALLOW_RETAKE"
    }
}
