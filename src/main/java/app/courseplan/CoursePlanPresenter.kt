/*
 * Holds the editable list of course validity plans for a course-plan screen and runs the network
 * calls that load its overview, categories and tax options and save course and installment
 * changes. The list carries a trailing placeholder row (viewType 1, id -1) for adding plans, and
 * that row is dropped once the list would pass four entries. Every add, update, remove or replace
 * ends in updateDeleteFlags, so the delete locks match the new size and promotion. Each request
 * shows loading, runs on the io scheduler, returns on the ui scheduler and ends in a private
 * handler that first checks the view is still attached. Network failures give handleSessionError a
 * Bundle and a tag, and retryFailedRequest reads them back to replay the overview load or the
 * course update.
 */
package app.courseplan

import android.os.Bundle
import app.data.DataManager
import utils.isTrue
import app.scheduler.SchedulerProvider
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.base.TaxGstResponseModel
import co.valmera.app.data.model.videostore.categories.GetCategoriesModel
import co.valmera.app.data.model.videostore.course.MultipleValidityModel
import co.valmera.app.data.model.videostore.overview.GetOverviewModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import co.valmera.app.utils.AppUtils.isTextNotEmpty
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class CoursePlanPresenter<V : CoursePlanView>
@Inject
constructor(dataManager: DataManager,
            scheduler: SchedulerProvider,
            compositeDisposable: CompositeDisposable) : BasePresenter<V>(dataManager, scheduler, compositeDisposable), CoursePlanMvpPresenter<V> {

    /**
     * Exposed as a plain field for Java callers. getPlans returns this same instance, so outside
     * edits change the presenter's list directly.
     */
    @JvmField
    var plans = ArrayList<MultipleValidityModel>()

    init {
        // Two default validity plans followed by the "add plan" row
        plans.add(MultipleValidityModel("3 months \u2022\u00a0\u20b91", 1.0f, 0.0f, 3, 2, 0, 1.0f, 0, 0))
        plans.add(MultipleValidityModel("6 months \u2022\u00a0\u20b91", 1.0f, 0.0f, 6, 2, 1, 1.0f, 1, 0))
        addEmptyPlan()
    }

    override fun getPlans(): ArrayList<MultipleValidityModel> {
        return plans
    }

    // Placeholder row (id -1, view type 1) used to add a new plan
    fun addEmptyPlan() {
        plans.add(MultipleValidityModel("", 0.0f, 0.0f, 0, 0, 0, 0.0f, -1, 1))
    }

    /**
     * The caller's list becomes the presenter's list, and the placeholder is appended to it. If
     * that makes more than four entries the placeholder is removed again. Example: four plans
     * become five with the placeholder, so it is dropped and no add row shows. The old list is
     * cleared before the swap, so anything still holding it sees it empty.
     */
    override fun setPlans(list: ArrayList<MultipleValidityModel>) {
        if (plans.isNotEmpty()) {
            plans.clear()
        }
        plans = list
        addEmptyPlan()
        if (plans.size > 4 && plans.last().viewType == 1) {
            plans.removeLast()
        }
        updateDeleteFlags()
    }

    override fun addPlan(multipleValidityModel: MultipleValidityModel) {
        // Only one plan may be promoted, so a promoted newcomer first clears the flag on every
        // existing plan.
        if (multipleValidityModel.isPromoted.isTrue()) {
            plans.forEach() { plan ->
                if (plan.isPromoted.isTrue()) {
                    plan.isPromoted = 0
                }
            }
        }
        // The new plan goes just before the placeholder and takes the id after the highest one.
        // Example: with [A (0), B (1), placeholder] the plan gets id 2, lands at index 2 and pushes
        // the placeholder to index 3.
        if (plans.last().viewType == 1) {
            val index = plans.lastIndex
            multipleValidityModel.id = plans.maxOf { it.id } + 1
            plans.add(index, multipleValidityModel)
        } else {
            plans.add(multipleValidityModel)
        }
        // Caps the list at four entries. Adding D to [A, B, C, placeholder] gives five entries, so
        // the placeholder is removed and nothing more can be added until a plan is removed.
        if (plans.size > 4) {
            if (plans.last().viewType == 1) {
                plans.removeLast()
            }
        }
        updateDeleteFlags()
    }

    override fun updatePlan(currentCoursePlan: MultipleValidityModel) {
        // A promoted update clears promotion on every plan, including the old copy about to be
        // replaced, so at most one plan stays promoted.
        if (currentCoursePlan.isPromoted.isTrue()) {
            plans.forEach { plan ->
                plan.isPromoted = 0
            }
        }
        // Matched by id, so an entry with the same id must already be in the list. The new object
        // takes that slot and keeps its position.
        val updateCoursePlanIndex = plans.indexOfFirst { it.id == currentCoursePlan.id }
        plans[updateCoursePlanIndex] = currentCoursePlan
        updateDeleteFlags()
    }

    /**
     * Below four entries every real plan (id other than -1) is locked against deletion, and at
     * four or more every entry is unlocked. Promoted plans are locked at any size. Example: the
     * initial two defaults plus the placeholder give size 3, so both defaults get isDeleteDisabled
     * true.
     */
    override fun updateDeleteFlags() {
        for (plan in plans) {
            if (plans.size < 4) {
                if (plan.id != -1) {
                    plan.isDeleteDisabled = true
                }
            } else {
                plan.isDeleteDisabled = false
            }

            if (plan.isPromoted.isTrue()) {
                plan.isDeleteDisabled = true
            }
        }
    }

    override fun removePlan(multipleValidityModel: MultipleValidityModel) {
        // Removal relies on MultipleValidityModel equality. If fewer than four entries remain and
        // no placeholder is left, one is appended, which restores the add row that addPlan dropped
        // at the cap. Example: removing D from [A, B, C, D] leaves three entries, so the
        // placeholder returns.
        plans.remove(multipleValidityModel)
        if (plans.size < 4) {
            if (!plans.any { plan -> plan.viewType == 1 }) {
                addEmptyPlan()
            }
        }
        updateDeleteFlags()
    }

    /**
     * Builds a new list without placeholder rows, so callers get only real plans and changing the
     * result leaves plans untouched.
     */
    override fun getVisiblePlans(): ArrayList<MultipleValidityModel> {
        val list = ArrayList<MultipleValidityModel>()
        for (plan in plans) {
            if (plan.viewType != 1) {
                list.add(plan)
            }
        }
        return list
    }

    /**
     * Applies to every entry, the placeholder included.
     */
    override fun updateHandlingFactor(factor: Float) {
        plans.forEach { it.handlingFactor = factor }
    }

    /**
     * The id selects both the request filter and the view callback. -1 sends an empty index
     * parameter and shows top-level categories, while any other id is sent as "[id]" and shown as
     * sub-categories.
     */
    override fun loadCategories(id: Int) {
        getMvpView().showLoading()

        getCompositeDisposable().add(
                getDataManager()
                        .getCategories(
                                getDataManager().currentOrgId,
                                0,
                                formatIndexParam(id)
                        )
                        .subscribeOn(getSchedulerProvider().io())
                        .observeOn(getSchedulerProvider().ui())
                        .subscribe({ response ->
                            onCategoriesLoaded(id, response)
                        }, { throwable ->
                            onCategoriesError(throwable)
                        })

        )
    }

    /**
     * If both videoIace and documentIace are non-null, a successful update goes on to
     * saveInstallment with them. Otherwise the server message is shown.
     */
    override fun updateCourse(updateModel: JsonObject, videoIace: Int?, documentIface: Int?) {
        mvpView.showLoading()

        compositeDisposable.add(
                dataManager.updateCourse(dataManager.currentOrgId, updateModel)
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.ui())
                        .subscribe({
                            onUpdateCourseSuccess(videoIace, documentIface, it)
                        }, {
                            onUpdateCourseError(updateModel, it)
                        })
        )
    }

    override fun loadTaxGst() {
        mvpView.showLoading()

        compositeDisposable.add(
                dataManager.getTaxGstConfig(dataManager.currentOrgId)
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.ui())
                        .subscribe({
                            onTaxGstLoaded(it)
                        }, {
                            onTaxGstError(it)
                        })
        )
    }

    override fun loadOverview(courseId: Int, fetchInstallment: Boolean) {
        mvpView.showLoading()

        getCompositeDisposable().add(dataManager.getOverview(dataManager.currentOrgId, dataManager.currentGroupId, dataManager.currentBatchId, courseId, fetchInstallment)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe({ overview ->
                    onOverviewLoaded(overview)
                }, { throwable ->
                    onOverviewError(courseId, throwable)
                }))
    }

    /**
     * The body comes from buildUpdateModel, so iace is sent as courseId and documentIace as
     * activeInstallmentId.
     */
    override fun saveInstallment(iace: Int?, documentIace: Int?) {
        getMvpView().showLoading()
        getCompositeDisposable()
                .add(
                        getDataManager()
                                .createInstallment(
                                        getDataManager().currentOrgId,
                                        buildUpdateModel(iace, documentIace)
                                )
                                .subscribeOn(getSchedulerProvider().io())
                                .observeOn(getSchedulerProvider().ui())
                                .subscribe(
                                        { response -> onSaveSuccess(response) },
                                        { throwable -> onSaveError(throwable) }
                                )
                )
    }

    /**
     * Replays a request that failed with a network error, using the tag and Bundle written by
     * onOverviewError or onUpdateCourseError. A retried overview always passes fetchInstallment
     * false. A retried update passes null ids, so it shows the message and does not go on to
     * saveInstallment.
     */
    override fun onRetry(bundle: Bundle?, tag: String?) {
        if (tag.equals(API_GET_OVERVIEW)) {
            bundle?.let {
                loadOverview(bundle.getInt(PARAM_COURSE_ID, -1), false)
            }
        } else if (tag.equals(API_UPDATE_COURSE)) {
            // The update model was stored as JSON text, so it is parsed back into a JsonObject
            // before it is resent.
            val updateModel = JsonParser().parse(bundle?.getString(PARAM_UPDATE_MODEL, ""))
            if (isTextNotEmpty(bundle?.getString(PARAM_UPDATE_MODEL, ""))) {
                updateCourse(updateModel as JsonObject, null, null)
            }
        }
    }

    private fun onOverviewLoaded(overview: GetOverviewModel) {
        if (!isViewAttached()) {
            return
        }

        mvpView.hideLoading()
        // Starts the top-level category request right after the overview spinner hides, so loading
        // shows again until the categories arrive.
        loadCategories(-1)
        getMvpView().showOverview(overview.overviewModel)

    }

    private fun onOverviewError(courseId: Int, throwable: Throwable) {
        if (!isViewAttached()) {
            return
        }

        mvpView.hideLoading()
        // Only a 406 shows the server message, and only a network error saves the course id for a
        // retry. Any other failure just stops the spinner.
        val retrofitException = throwable as? RetrofitException
        if (retrofitException != null && retrofitException.code == 406) {
            getMvpView().showError(retrofitException.errorMessage)
        } else if (retrofitException != null && retrofitException.isNetworkError) {
            val bundle = Bundle()
            bundle.putInt(PARAM_COURSE_ID, courseId)
            handleError(retrofitException, bundle, API_GET_OVERVIEW)
        }
    }

    private fun onCategoriesLoaded(i: Int, response: GetCategoriesModel) {
        if (!isViewAttached()) {
            return
        }

        getMvpView().hideLoading()
        // -1 is the value loadCategories uses for the top-level request.
        if (i == -1) {
            getMvpView().showCategories(response.data?.categories)
        } else {
            getMvpView().showSubCategories(response.data?.categories)
        }
    }

    private fun onCategoriesError(throwable: Throwable) {
        if (!isViewAttached()) {
            return
        }
        getMvpView().hideLoading()
        val retrofitException = throwable as? RetrofitException
        // A 406 shows the server message, and any other error only hides the spinner.
        if (retrofitException != null && retrofitException.code == 406) {
            getMvpView().showError(retrofitException.errorMessage)
        } else {
            val extras = Bundle()
        }
    }

    private fun onUpdateCourseSuccess(videoIace: Int?, documentIace: Int?, response: BaseResponseModel) {
        if (!isViewAttached()) {
            return
        }

        mvpView.hideLoading()
        // The elvis branch runs when either id is null: a null documentIace makes the inner let
        // return null, so the message is shown instead. With both ids set, saveInstallment starts
        // a second request with its own spinner.
        videoIace?.let {
            documentIace?.let {
                saveInstallment(videoIace, documentIace)
            }
        } ?: run {
            mvpView.showMessage(response.message)
        }
    }

    private fun onUpdateCourseError(updateModel: JsonObject, throwable: Throwable) {
        if (!isViewAttached()) {
            return
        }

        mvpView.hideLoading()
        val retrofitException = throwable as? RetrofitException
        // A throwable that is not a RetrofitException gives a null code, which also passes this
        // check, so every failure except 401 shows an error. Network errors also keep the request
        // body as a string so retryFailedRequest can resend it.
        if (retrofitException?.code != 401) {
            mvpView.showError(retrofitException?.errorMessage)
            if (retrofitException != null && retrofitException.isNetworkError) {
                val bundle = Bundle()
                bundle.putString(PARAM_UPDATE_MODEL, updateModel.toString())
                handleError(retrofitException, bundle, API_UPDATE_COURSE)
            }
        }
    }

    private fun onTaxGstError(throwable: Throwable) {
        if (!isViewAttached()) {
            return
        }

        mvpView.hideLoading()
        val retrofitException = throwable as? RetrofitException
        // A 406 shows the server message, and any other error only hides the spinner.
        if (retrofitException != null && retrofitException.code == 406) {
            getMvpView().showError(retrofitException.errorMessage)
        } else {
            val extras = Bundle()
        }
    }

    private fun onTaxGstLoaded(response: TaxGstResponseModel) {
        if (!isViewAttached()) {
            return
        }
        mvpView.hideLoading()
        // Nothing is shown when the response data or its GST options are missing.
        response.data?.gstOptionValue?.let {
            getMvpView().showTaxGst(it)
        }
    }

    private fun onSaveSuccess(response: BaseResponseModel) {
        getMvpView().hideLoading()
        getMvpView().showMessage(response.message)
    }

    private fun onSaveError(throwable: Throwable) {
        getMvpView().hideLoading()
        // No Bundle is passed, so a failed installment save carries no retry data.
        handleError(throwable as? RetrofitException, null, null)
    }


    /**
     * Example: (12, 4) produces {"courseId":12,"activeInstallmentId":4}, the body that
     * saveInstallment sends.
     */
    fun buildUpdateModel(iace: Int?, documentIace: Int?): JsonObject {
        val requestModel = JsonObject()
        requestModel.addProperty("courseId", iace)
        requestModel.addProperty("activeInstallmentId", documentIace)
        return requestModel
    }

    /**
     * Example: 7 gives "[7]" and -1 gives an empty string, which loadCategories sends for the
     * top-level request.
     */
    fun formatIndexParam(index: Int): String {
        return if (index != -1) "[$index]" else ""
    }

    /**
     * Keys and tags shared by the error handlers that store retry data and by retryFailedRequest,
     * which reads it back.
     */
    companion object {
        private const val PARAM_COURSE_ID = "PARAM_COURSE_ID"
        private const val PARAM_UPDATE_MODEL = "PARAM_UPDATE_MODEL"
        private const val API_GET_OVERVIEW = "API_GET_OVERVIEW"
        private const val API_UPDATE_COURSE = "API_UPDATE_COURSE"
    }
}
