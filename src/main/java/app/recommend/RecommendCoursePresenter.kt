/*
 * Contract for sending a course recommendation with a title, message text, an SMS flag and an
 * optional recipient list.
 */
package app.recommend

import app.di.MvpPresenter
import app.di.MvpView
import co.valmera.app.data.model.videostore.recommendCourse.RecommendUser
import java.util.ArrayList

interface RecommendCoursePresenter<V : MvpView> : MvpPresenter<V> {
    fun recommendCourse(courseId: Int,title:String,text:String,sendSMS:Boolean,list: ArrayList<RecommendUser>?)
}
