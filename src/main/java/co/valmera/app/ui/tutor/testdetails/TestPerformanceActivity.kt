/*
 * A screen that ActivityComponent only names as an injection target; the batch tests tab opens it
 * for a test the tutor taps.
 */
package co.valmera.app.ui.tutor.testdetails

import co.valmera.app.ui.base.BaseActivity

class TestPerformanceActivity : BaseActivity()
