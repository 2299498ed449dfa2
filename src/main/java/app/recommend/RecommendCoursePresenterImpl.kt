/*
 * Sends a course recommendation through DataManager and reports the outcome to a
 * RecommendCourseView. recommendCourse builds the request body from the recipient list, runs the
 * call on the io scheduler and delivers results on the ui scheduler. On a retryable failure every
 * argument is packed into a Bundle under the API_REC_COURSE tag, and retry unpacks the same keys
 * to issue the call again.
 */
package app.recommend

import android.os.Bundle
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.videostore.recommendCourse.RecommendUser
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import com.google.gson.Gson
import com.google.gson.JsonObject
import app.data.DataManager
import java.util.ArrayList
import javax.inject.Inject
import app.scheduler.SchedulerProvider
import io.reactivex.disposables.CompositeDisposable

class RecommendCoursePresenterImpl <V : RecommendCourseView> @Inject constructor(dataManager: DataManager,
                                                                                 schedulerProvider: SchedulerProvider,
                                                                                 compositeDisposable: CompositeDisposable)
    : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), RecommendCoursePresenter<V> {


    /**
     * A missing course id falls back to -1, which makes getRequestBody leave out studentIds.
     */
    override fun onRetry(bundle: Bundle?, tag: String?) {
        bundle?.let {
            when (tag) {
                API_REC_COURSE -> {
                    val courseId = it.getInt(PARAM_COURSE_ID, -1)
                    val title = it.getString(PARAM_TITLE, "")
                    val text = it.getString(PARAM_TEXT, "")
                    val sendSMS = it.getBoolean(PARAM_SEND_SMS)
                    val list = it.getParcelableArrayList<RecommendUser>(PARAM_LIST)
                    recommendCourse(courseId, title, text, sendSMS, list)
                }
            }
        }
    }

    override fun recommendCourse(courseId: Int, title: String, text: String, sendSMS: Boolean, list: ArrayList<RecommendUser>?) {
        // A null list is treated as an empty recipient list when building the body.
        compositeDisposable.add(dataManager.recommendCourse(dataManager.getCurrentAccessToken(),
        getRequestBody(courseId, title, text, sendSMS, list ?: ArrayList()))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ onRecommendSuccess(it) },
                        { onRecommendError(courseId, title, text, sendSMS, list, it) }))
    }

    private fun onRecommendError(courseId: Int, title: String, text: String, sendSMS: Boolean, list: ArrayList<RecommendUser>?, throwable: Throwable) {
        if (!isViewAttached) return
        getMvpView().hideLoading()
        // Throwables that are not RetrofitException become null here, which handleError shows as
        // a failure to try again.
        val error: RetrofitException? = if (throwable is RetrofitException) throwable else null
        // Code 406 shows the server's message directly; other errors go to handleError with a
        // bundle that retry reads back.
        if (error?.getCode() == 406) {
            error?.getErrorMessage()?.let {
                getMvpView().showErrorMessage(it)
            }
        } else {
            val bundle = Bundle()
            bundle.putInt(PARAM_COURSE_ID, courseId)
            bundle.putString(PARAM_TITLE, title)
            bundle.putString(PARAM_TEXT, text)
            bundle.putBoolean(PARAM_SEND_SMS, sendSMS)
            bundle.putParcelableArrayList(PARAM_LIST, list)
            handleError(error, bundle, API_REC_COURSE)
        }
    }

    private fun onRecommendSuccess(response: BaseResponseModel) {
        if (!isViewAttached) return
        getMvpView().hideLoading()
        getMvpView().showToast(response.message)
        getMvpView().onRecommendComplete()
    }

    fun getRequestBody(courseId: Int, title: String, text: String, sendSMS: Boolean, list: ArrayList<RecommendUser>): JsonObject {
        val body = JsonObject()
        body.addProperty("courseId", courseId)
        body.addProperty("title", title)
        body.addProperty("message", text)
        // sendSMS is sent as 1 or 0, not as a boolean.
        body.addProperty("sendSMS", if(sendSMS) 1 else 0)
        // With courseId -1 no studentIds are sent. Otherwise users with a null id are skipped, so
        // ids 12, null and 7 give [12, 7].
        if(courseId != -1) {
            val gson = Gson()
            val idList = ArrayList<Int>()
            for(user in list) {
                user.id?.let {
                    idList.add(it.toInt())
                }
            }
            // The id list goes to gson.toJsonTree together with IntegerListToken's type, and the result of
            // asJsonArray is passed to body.add under studentIds.
            body.add("studentIds", gson.toJsonTree(idList, IntegerListToken().type).asJsonArray)
        }
        return body
    }

    /**
     * Bundle keys and the retry tag; retry must read exactly the keys that onRecommendError
     * writes.
     */
    companion object {
        private const val API_REC_COURSE = "API_REC_COURSE"
        private const val PARAM_COURSE_ID = "PARAM_COURSE_ID"
        private const val PARAM_TITLE = "PARAM_TITLE"
        private const val PARAM_TEXT = "PARAM_TEXT"
        private const val PARAM_SEND_SMS = "PARAM_SEND_SMS"
        private const val PARAM_LIST = "PARAM_LIST"
    }
}
