/*
 * The view that the students contract (StudentsView) is attached to.
 */
package app.students

import app.di.MvpView

interface StudentsMvpView : MvpView
