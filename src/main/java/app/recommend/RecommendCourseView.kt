/*
 * View callbacks for a finished recommendation and for a server error message.
 */
package app.recommend

import app.di.MvpView

interface RecommendCourseView : MvpView {
    fun onRecommendComplete()
    fun showErrorMessage(message:String)
}
