/*
 * The batch's students tab, as far as the attendance tab names it: the interface its host implements.
 */
package co.valmera.app.ui.tutor.batchdetails.students

import app.di.BaseFragment

class StudentsFragment : BaseFragment() {

    interface OnFragmentInteractionListener
}
