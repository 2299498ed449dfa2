/*
 * The screen that takes attendance for one class or one day of a batch (the attendance tab opens it);
 * its content is not in this build, so it is an empty screen.
 */
package co.valmera.app.ui.tutor.attendance

import co.valmera.app.ui.base.BaseActivity

class AttendanceActivity : BaseActivity()
