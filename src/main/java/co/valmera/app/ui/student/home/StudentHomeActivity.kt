/*
 * The home screen that the login routes to; the start issue makes it the home shell.
 */
package co.valmera.app.ui.student.home

import co.valmera.app.ui.base.BaseActivity

class StudentHomeActivity : BaseActivity()
