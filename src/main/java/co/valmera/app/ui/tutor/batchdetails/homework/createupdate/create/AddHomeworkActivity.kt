/*
 * The add-homework screen that the homework list opens; the list reloads when it answers RESULT_OK.
 */
package co.valmera.app.ui.tutor.batchdetails.homework.createupdate.create

import co.valmera.app.ui.base.BaseActivity

class AddHomeworkActivity : BaseActivity()
