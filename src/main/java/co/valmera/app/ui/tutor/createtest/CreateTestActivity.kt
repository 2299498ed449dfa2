/*
 * A screen that ActivityComponent only names as an injection target; the batch tests tab opens it
 * to add a test.
 */
package co.valmera.app.ui.tutor.createtest

import co.valmera.app.ui.base.BaseActivity

class CreateTestActivity : BaseActivity()
