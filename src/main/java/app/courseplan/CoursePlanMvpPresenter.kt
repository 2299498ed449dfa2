/*
 * What the course plan screen asks of its presenter: the validity plan list and the course's
 * overview, categories, tax options and saves.
 */
package app.courseplan

import app.di.MvpPresenter
import co.valmera.app.data.model.videostore.course.MultipleValidityModel
import com.google.gson.JsonObject

interface CoursePlanMvpPresenter<V : CoursePlanView> : MvpPresenter<V> {
    fun getPlans(): ArrayList<MultipleValidityModel>
    fun setPlans(list: ArrayList<MultipleValidityModel>)
    fun addPlan(multipleValidityModel: MultipleValidityModel)
    fun updatePlan(currentCoursePlan: MultipleValidityModel)
    fun updateDeleteFlags()
    fun removePlan(multipleValidityModel: MultipleValidityModel)
    fun getVisiblePlans(): ArrayList<MultipleValidityModel>
    fun updateHandlingFactor(factor: Float)
    fun loadCategories(id: Int)
    fun updateCourse(updateModel: JsonObject, videoIace: Int?, documentIface: Int?)
    fun loadTaxGst()
    fun loadOverview(courseId: Int, fetchInstallment: Boolean)
    fun saveInstallment(iace: Int?, documentIace: Int?)
}
