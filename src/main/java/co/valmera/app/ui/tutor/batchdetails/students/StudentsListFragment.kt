/*
 * A screen that ActivityComponent only names as an injection target.
 */
package co.valmera.app.ui.tutor.batchdetails.students

import app.di.BaseFragment

class StudentsListFragment : BaseFragment()
