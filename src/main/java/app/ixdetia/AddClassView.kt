/*
 * Screen callbacks the class-timing presenter uses to show results.
 */
package app.ixdetia

import app.di.MvpView

interface AddClassView : MvpView {

    fun showFaculties()
    fun showEmptyState()
    fun showSubjects()
    fun showClassAdded()
    fun showClassUpdated()
}
