/*
 * A screen that ActivityComponent only names as an injection target.
 */
package co.valmera.app.ui.tutor.batchdetails.students

import co.valmera.app.ui.base.BaseActivity

class RequestedStudentsActivity : BaseActivity()
