/*
 * Callbacks the course plan presenter uses to show request results and errors. One category type
 * feeds both showCategories and showSubCategories, and the presenter picks between them by the
 * requested id.
 */
package app.courseplan

import co.valmera.app.data.model.base.TaxGstModel
import co.valmera.app.data.model.videostore.categories.CategoryResponseModel
import co.valmera.app.data.model.videostore.overview.GetOverviewModel
import app.di.MvpView

import java.util.ArrayList

interface CoursePlanView : MvpView {
    override fun showError(errorMessage: String?)
    override fun showMessage(message: String?)
    fun showCategories(categories: ArrayList<CategoryResponseModel.CategoryResponse>?)
    fun showSubCategories(categories: ArrayList<CategoryResponseModel.CategoryResponse>?)
    fun showOverview(overview: GetOverviewModel.OverViewModel)
    fun showTaxGst(taxGstList: ArrayList<TaxGstModel>)
}
