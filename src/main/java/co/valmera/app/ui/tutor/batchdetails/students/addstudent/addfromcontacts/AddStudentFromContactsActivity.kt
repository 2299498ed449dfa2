/*
 * The screen that adds students or faculty to a batch from the phone's contacts; the batch overview
 * opens it. Its content comes with the students' screens.
 */
package co.valmera.app.ui.tutor.batchdetails.students.addstudent.addfromcontacts

import co.valmera.app.ui.base.BaseActivity

class AddStudentFromContactsActivity : BaseActivity()
