/*
 * Runs the network requests for an enquiry and reports their results to an EnquiryActivitiesView.
 * Each request method shows loading and calls the matching DataManager method with the stored
 * access token. It subscribes on the io scheduler, observes on the ui scheduler and hands the
 * subscription to getCompositeDisposable().b. Success handlers return at once when the view is
 * detached, hide loading and notify the view. Error handlers make the same check, then pack the
 * call's arguments into a Bundle under the companion keys and pass it to handleError with a tag,
 * which onRetry uses to replay the call. A caretaker tutor id of -1 is sent as null.
 */
package app.enquiry

import android.os.Bundle
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.base.BatchBaseModel
import co.valmera.app.data.model.batch.list.BatchBaseListModel
import co.valmera.app.data.model.enquiry.EnquiryActivity
import co.valmera.app.data.model.enquiry.EnquiryListActivityModel
import co.valmera.app.data.model.enquiry.EnquiryStatus
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.DurationConverter
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import co.lynde.yhklp.R
import app.data.DataManager
import app.helpers.DateFormatter
import app.scheduler.SchedulerProvider
import io.reactivex.disposables.CompositeDisposable
import java.util.Calendar
import javax.inject.Inject

class EnquiryPresenterImpl<V : EnquiryActivitiesView> @Inject constructor(
        dataManager: DataManager,
        schedulerProvider: SchedulerProvider, compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), MvpPresenter<V> {

    override fun fetchBatches() {
        // No tutor id is sent when the selected tutor equals the caretaker tutor id, which
        // includes both being -1 for a user who is not a tutor. Example: a tutor whose user id is
        // 42 sends null with selected tutor 42 and sends 7 with selected tutor 7.
        var selectedTutorId: Int? = if (getSelectedTutorId() == getCaretakerTutorId()) -1 else getSelectedTutorId()
        getMvpView().showLoading()
        getCompositeDisposable().add(getDataManager().getBatchList(getDataManager().getAccessToken(), AppConstants.Permission.CAN_MANAGE_STUDENTS.value, DurationConverter.Mode.OFFLINE.value, if (selectedTutorId == -1) null else selectedTutorId)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe({ onBatchListSuccess(it!!)}) {onBatchListError(it)} )
    }

    /**
     * Replays a failed request from the tag and bundle built by the matching error handler. A null
     * or unknown tag does nothing, and every branch except BATCH_LIST_API also does nothing when
     * extras is null, since only batch listing has no arguments to restore. The keys read here
     * must stay identical to those the error handlers put.
     */
    override fun onRetry(extras: Bundle?, from: String?) {
        from?.let {
            when (it) {
                BATCH_LIST_API -> fetchBatches()
                ADD_ACTIVITY_API -> extras?.let {
                    val caretakerTutorId=extras.getInt(ENQUIRY_CARETAKER_TUTOR_ID)
                    addActivity(extras.getInt(PARAM_ENQUIRY_ID), extras.getParcelable(PARAM_ENQUIRY_ACTIVITY), caretakerTutorId)
                }
                API_ADD_STUDENT -> extras?.let {
                    val enquiryId = it.getInt(PARAM_ENQUIRY_ID)
                    addStudent(it.getString(PARAM_NAME), it.getString(PARAM_MOBILE), it.getParcelableArrayList(PARAM_BATCHES), enquiryId)
                }
                UPDATE_ACTIVITY_API -> extras?.let {
                    val caretakerTutorId=extras.getInt(ENQUIRY_CARETAKER_TUTOR_ID)
                    updateActivity(it.getInt(PARAM_ENQUIRY_ID), it.getInt(PARAM_ACTIVITY_ID),it.getString(PARAM_ACTIVITY_STATUS),caretakerTutorId)
                }
                UPDATE_STATUS_API -> extras?.let {
                    val caretakerTutorId=extras.getInt(ENQUIRY_CARETAKER_TUTOR_ID)
                    updateEnquiryStatus(it.getInt(PARAM_ENQUIRY_ID), it.getParcelable(PARAM_ENQUIRY_STATUS),caretakerTutorId)
                }
                GET_ENQUIRY_ACTIVITIES_API -> extras?.let {
                    val caretakerTutorId=extras.getInt(ENQUIRY_CARETAKER_TUTOR_ID)
                    getEnquiryActivities(it.getInt(PARAM_ENQUIRY_ID),caretakerTutorId)
                }
                DELETE_ENQUIRY_API -> extras?.let {
                    val caretakerTutorId=extras.getInt(ENQUIRY_CARETAKER_TUTOR_ID)
                    deleteEnquiry(it.getInt(PARAM_ENQUIRY_ID),caretakerTutorId) }
            }
        }
    }

    /**
     * Both batch handlers return early on a detached view, so no view method runs after
     * detachment; data is passed on as it is, null included.
     */
    private fun onBatchListSuccess(batchBaseListModel: BatchBaseListModel) {
        if (!isViewAttached()) return
        getMvpView().hideLoading()
        getMvpView().onBatchesLoaded(batchBaseListModel.data)
    }

    private fun onBatchListError(it: Throwable) {
        if (!isViewAttached()) return
        getMvpView().hideLoading()
        // Batch listing has no arguments to restore, so the bundle is null and the BATCH_LIST_API
        // branch in onRetry calls fetchBatches directly.
        handleError(it as RetrofitException?, null, BATCH_LIST_API)
    }

    /**
     * body is not read; the view receives the status that was sent, not one taken from the
     * response.
     */
    private fun onUpdateStatusSuccess(status: EnquiryStatus?,body: BaseResponseModel?) {
        if (!isViewAttached()) return
        getMvpView().hideLoading()
        getMvpView().onEnquiryStatusUpdated(status)
    }

    private fun onUpdateStatusError(enquiryId: Int, status: EnquiryStatus?,caretakerTutorId: Int,it: Throwable) {
        if (!isViewAttached()) return
        getMvpView().hideLoading()
        // caretakerTutorId, enquiryId and status are saved so that the UPDATE_STATUS_API branch
        // can call updateEnquiryStatus with the same three values.
        val bundle=Bundle().apply {
            putInt(ENQUIRY_CARETAKER_TUTOR_ID,caretakerTutorId)
            putInt(PARAM_ENQUIRY_ID, enquiryId)
            putParcelable(PARAM_ENQUIRY_STATUS, status)
        }
        handleError(it as RetrofitException?, bundle, UPDATE_STATUS_API)
    }

    private fun onAddStudentSuccess(body: BaseResponseModel?) {
        if (!isViewAttached()) return
        getMvpView().hideLoading()
        getMvpView().onStudentAdded()
    }

    private fun onAddStudentError(name: String?, mobile: String?, enquiryId: Int, batches: ArrayList<BatchBaseModel?>?, it: Throwable) {
        if (!isViewAttached()) return
        getMvpView().hideLoading()
        // No caretaker id is stored because addStudent takes none; batches goes in as a parcelable
        // list and comes back through getParcelableArrayList.
        val bundle=Bundle().apply {
            putString( PARAM_NAME,name)
            putString( PARAM_MOBILE,mobile)
            putInt( PARAM_ENQUIRY_ID,enquiryId)
            putParcelableArrayList(PARAM_BATCHES,batches)
        }
        handleError(it as RetrofitException?, bundle, API_ADD_STUDENT)
    }

    private fun onGetActivitiesSuccess(body: EnquiryListActivityModel?) {
        if (!isViewAttached()) return
        getMvpView().hideLoading()
        // body is forwarded unchanged, even when it is null.
        getMvpView().onActivitiesLoaded(body)
    }

    private fun onGetActivitiesError(enquiryId: Int, caretakerTutorId: Int, it: Throwable) {
        if (!isViewAttached()) return
        getMvpView().hideLoading()
        val bundle=Bundle().apply {
            putInt(ENQUIRY_CARETAKER_TUTOR_ID,caretakerTutorId)
            putInt( PARAM_ENQUIRY_ID,enquiryId)
        }
        handleError(it as RetrofitException?, bundle, GET_ENQUIRY_ACTIVITIES_API)
    }

    /**
     * Rather than patching any local state, a successful update reloads the whole activity list,
     * which shows loading again and ends in onActivitiesLoaded; the response body is not read.
     */
    private fun onUpdateActivitySuccess(enquiryId: Int,caretakerTutorId: Int,body: BaseResponseModel?) {
        if (!isViewAttached()) return
        getMvpView().hideLoading()
        getEnquiryActivities(enquiryId,caretakerTutorId)
    }

    private fun onUpdateActivityError(enquiryId: Int, activityStatusId: Int, status: String?,caretakerTutorId: Int, it: Throwable) {
        if (!isViewAttached()) return
        getMvpView().hideLoading()
        // Both activityStatusId and status are kept because updateActivity needs them in addition
        // to the enquiry and caretaker ids.
        val bundle=Bundle().apply {
            putInt(ENQUIRY_CARETAKER_TUTOR_ID,caretakerTutorId)
            putInt(PARAM_ENQUIRY_ID, enquiryId)
            putInt(PARAM_ACTIVITY_ID, activityStatusId)
            putString(PARAM_ACTIVITY_STATUS, status)
        }
        handleError(it as RetrofitException?, bundle, UPDATE_ACTIVITY_API)
    }

    /**
     * The same reload as after an update: the new activity reaches the view only once
     * getEnquiryActivities returns.
     */
    private fun onAddActivitySuccess(enquiryId: Int, caretakerTutorId: Int,body: BaseResponseModel?) {
        if (!isViewAttached()) return
        getMvpView().hideLoading()
        getEnquiryActivities(enquiryId,caretakerTutorId)
    }

    private fun onAddActivityError(enquiryId: Int, enquiryActivity: EnquiryActivity?, caretakerTutorId: Int, it: Throwable) {
        if (!isViewAttached()) return
        getMvpView().hideLoading()
        // The whole EnquiryActivity is kept as a parcelable, so a retry rebuilds the same request
        // params from it.
        val bundle= Bundle().apply {
            putInt(PARAM_ENQUIRY_ID, enquiryId)
            putParcelable(PARAM_ENQUIRY_ACTIVITY, enquiryActivity)
            putInt(ENQUIRY_CARETAKER_TUTOR_ID, caretakerTutorId)
        }
        handleError(it as RetrofitException?, bundle, ADD_ACTIVITY_API)
    }

    /**
     * Shows the deletion message first and then tells the view the enquiry is gone; the response
     * body is not read.
     */
    private fun onDeleteEnquirySuccess(body: BaseResponseModel?) {
        if (!isViewAttached()) return
        getMvpView().hideLoading()
        getMvpView().showToast( R.string.enquiry_deletion_msg)
        getMvpView().onEnquiryDeleted()
    }

    private fun onDeleteEnquiryError(enquiryId: Int, caretakerTutorId: Int, it: Throwable) {
        if (!isViewAttached()) return
        getMvpView().hideLoading()
        val bundle=Bundle().apply {
            putInt(PARAM_ENQUIRY_ID, enquiryId)
            putInt(ENQUIRY_CARETAKER_TUTOR_ID,caretakerTutorId)
        }
        handleError(it as RetrofitException?, bundle, DELETE_ENQUIRY_API)
    }

    /**
     * status is wrapped by buildStatusFilter, and a caretakerTutorId of -1 becomes null. The retry
     * bundle keeps the raw values, so a replay converts them again in the same way.
     */
    override fun updateActivity(enquiryId: Int, activityStatusId: Int, status: String?,caretakerTutorId: Int) {
        getMvpView().showLoading()
        getCompositeDisposable().add(getDataManager().updateEnquiryActivity(getDataManager().getAccessToken(), enquiryId, activityStatusId,buildStatusFilter(status),if(caretakerTutorId==-1) null else caretakerTutorId)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe({ onUpdateActivitySuccess(enquiryId,caretakerTutorId,it)}) {onUpdateActivityError(enquiryId,activityStatusId,status,caretakerTutorId,it)} )
    }

    /**
     * Both formatters return null when inputFormat is null. Otherwise they convert rawDate from
     * inputFormat to DateFormatter's DATE_FORMAT or TIME_FORMAT, which lets the adapter show one
     * timestamp as a separate date and time.
     */
    override fun getFormattedDate(rawDate: String?, inputFormat: String?): String? {
        return if (inputFormat != null) DateFormatter.convertDate(rawDate, inputFormat, DateFormatter.DATE_FORMAT) else null
    }

    override fun getFormattedTime(rawDate: String?, inputFormat: String?): String? {
        return if (inputFormat != null) DateFormatter.convertDate(rawDate,inputFormat, DateFormatter.TIME_FORMAT) else null
    }

    /**
     * The request params come from buildAddStudentParams, but on failure the raw arguments, not
     * the built params, are saved for the retry.
     */
    override fun addStudent(name: String?, mobile: String?, batches: ArrayList<BatchBaseModel?>?, enquiryId: Int) {
        getMvpView().showLoading()
        getCompositeDisposable().add(getDataManager().addEnquiryStudent(getDataManager().getAccessToken(), buildAddStudentParams(name, mobile, batches, enquiryId))
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe({ onAddStudentSuccess(it)}) {onAddStudentError(name,mobile,enquiryId,batches,it)} )
    }

    /**
     * Also serves as the reload step after an activity is added or updated; a failure here is
     * retried under GET_ENQUIRY_ACTIVITIES_API, not under the tag of the change that came before
     * it.
     */
    override fun getEnquiryActivities(enquiryId: Int,caretakerTutorId: Int) {
        getMvpView().showLoading()
        getCompositeDisposable().add(getDataManager().getEnquiryActivities(getDataManager().getAccessToken(),enquiryId,if(caretakerTutorId==-1) null else caretakerTutorId)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe({ onGetActivitiesSuccess(it)}) {onGetActivitiesError(enquiryId,caretakerTutorId,it)} )
    }

    /**
     * buildActivityParams turns the activity into request params, reformatting its end time on the
     * way.
     */
    override fun addActivity(enquiryId: Int, enquiryActivity: EnquiryActivity?, caretakerTutorId: Int) {
        getMvpView().showLoading()
        getCompositeDisposable().add(getDataManager().addEnquiryActivity(getDataManager().getAccessToken(), enquiryId, buildActivityParams(enquiryActivity),if(caretakerTutorId==-1) null else caretakerTutorId)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe({ onAddActivitySuccess(enquiryId,caretakerTutorId,it)}) {onAddActivityError(enquiryId,enquiryActivity,caretakerTutorId,it)} )
    }

    override fun deleteEnquiry(enquiryId: Int, caretakerTutorId: Int) {
        getMvpView().showLoading()
        getCompositeDisposable().add(getDataManager().deleteEnquiry(getDataManager().getAccessToken(), enquiryId,if(caretakerTutorId==-1) null else caretakerTutorId)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe({ onDeleteEnquirySuccess(it)}) {onDeleteEnquiryError(enquiryId,caretakerTutorId,it)} )
    }

    /**
     * Only status?.value is sent; the EnquiryStatus object itself is kept for the view callback
     * and the retry bundle.
     */
    override fun updateEnquiryStatus(enquiryId: Int, status: EnquiryStatus?,caretakerTutorId: Int) {
        getMvpView().showLoading()
        getCompositeDisposable().add(getDataManager().updateEnquiryStatus(getDataManager().getAccessToken(), enquiryId, buildEnquiryStatusParams(status),if(caretakerTutorId==-1) null else caretakerTutorId)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe({ onUpdateStatusSuccess(status,it)}) {onUpdateStatusError(enquiryId,status,caretakerTutorId,it)} )
    }

    /**
     * Yields the user's own id only for a tutor; every other user type gets -1, which the request
     * methods turn into a null tutor id.
     */
    override fun getCaretakerTutorId(): Int {
        return if (getDataManager().getUserType() == AppConstants.UserType.TUTOR.value) getDataManager().getUserId() else -1
    }

    /**
     * Combines the date part of dateCalendar with the given hour and minute, then compares the
     * result with the current time. Seconds and milliseconds are not reset and keep fixedCal's
     * creation values, so a slot in the current minute counts as past unless both instances fall
     * in the same millisecond. Example: with now at 10:00, 9:30 on the same day gives true and
     * 10:15 gives false.
     */
    override fun isPastTime(dateCalendar: Calendar, hour: Int, minute: Int): Boolean {
        val fixedCal = Calendar.getInstance()
        fixedCal[Calendar.YEAR] = dateCalendar[Calendar.YEAR]
        fixedCal[Calendar.MONTH] = dateCalendar[Calendar.MONTH]
        fixedCal[Calendar.DATE] = dateCalendar[Calendar.DATE]
        fixedCal[Calendar.HOUR_OF_DAY] = hour
        fixedCal[Calendar.MINUTE] = minute
        val now = Calendar.getInstance()
        return fixedCal.time.before(now.time)
    }

    /**
     * Returns null for a null calendar; otherwise passes its epoch milliseconds to
     * DateFormatter.formatTimestamp.
     */
    override fun formatCalendar(slotTime: Calendar?): String? {
        var endTime: String? = null
        if (slotTime != null) {
            slotTime.time?.let { endTime = DateFormatter.formatTimestamp(it.time) }
        }
        return endTime
    }

    /**
     * Passes "status" with status?.value, which may be null, to addProperty on a fresh JsonObject and returns that
     * instance; the return inside apply exits the function.
     */
    private fun buildEnquiryStatusParams(status: EnquiryStatus?) : JsonObject {
        JsonObject().apply {
            addProperty("status",status?.value)
            return this
        }
    }

    /**
     * Same shape as buildEnquiryStatusParams, but takes the status string as given.
     */
    private fun buildStatusFilter(status: String?)  : JsonObject {
        JsonObject().apply {
            addProperty("status",status)
            return this
        }
    }

    /**
     * Each batch's batchCode, including null ones, goes to add on a new JsonArray, which is then passed
     * with "batchCodeColl". enquiryId goes to addProperty, as do the remaining fields.
     */
    private fun buildAddStudentParams(name: String?, mobile: String?, batches: ArrayList<BatchBaseModel?>?, enquiryId: Int): JsonObject {
        JsonObject().apply {
            val batchArray=JsonArray()
            batches?.apply {
                forEach {
                    batchArray.add(it?.batchCode)
                }
            }
            addProperty("enquiryId",enquiryId)
            add("batchCodeColl",batchArray)
            addProperty("name",name)
            // When getOrganizationDetails() returns null, neither mobile nor countryExt is added.
            // Otherwise mobile is the cleaned number, so a typed "98 765-43210" becomes
            // "9876543210", and countryExt is the dialling code of the organisation's settings.
            getOrganizationDetails()?.apply {
                // number without spaces, dashes or surrounding whitespace
                addProperty("mobile",mobile?.replace(" ".toRegex(),"")?.replace("-".toRegex(),"")?.trim { it <= ' ' })
                addProperty("countryExt",getDataManager().getOrgSettings()?.data?.countryCode)
            }
            addProperty("email","")

            return this
        }
    }

    /**
     * type is copied from the activity, and endTime, held in DateFormatter.FORMAT_API, is
     * rewritten as "yyyy-MM-dd HH:mm:ss"; a null activity gives a null type.
     */
    private fun buildActivityParams(enquiryActivity: EnquiryActivity?):JsonObject {
        JsonObject().apply {
            addProperty("type",enquiryActivity?.type)
            addProperty("time", DateFormatter.convertDate(enquiryActivity?.endTime,DateFormatter.FORMAT_API,"yyyy-MM-dd HH:mm:ss"))
            return this
        }
    }

    /**
     * The *_API values tag a failed request for handleError and onRetry, and the PARAM_* and
     * ENQUIRY_CARETAKER_TUTOR_ID values key its saved arguments. The error handlers and onRetry
     * must use matching values.
     */
    companion object {
        const val BATCH_LIST_API = "BATCH_LIST_API"
        const val ADD_ACTIVITY_API = "Add_Activity_API"
        const val API_ADD_STUDENT = "API_ADD_STUDENT"
        const val GET_ENQUIRY_ACTIVITIES_API = "Get_Enquiry_Activities_API"
        const val UPDATE_ACTIVITY_API = "Update_Activity_API"
        const val UPDATE_STATUS_API = "Update_Enquiry_Status_API"
        const val DELETE_ENQUIRY_API = "Delete_Enquiry_API"
        const val PARAM_ENQUIRY_ID = "param_enquiry_id"
        const val PARAM_ENQUIRY_ACTIVITY = "param_enquiry_activity"
        const val PARAM_ENQUIRY_STATUS = "param_enquiry_status"
        const val PARAM_ACTIVITY_ID = "param_activity_id"
        const val PARAM_ACTIVITY_STATUS = "param_activity_status"
        const val ENQUIRY_CARETAKER_TUTOR_ID = "ENQUIRY_CARETAKER_TUTOR_ID"
        const val PARAM_NAME = "PARAM_NAME"
        const val PARAM_MOBILE = "PARAM_MOBILE"
        const val PARAM_BATCHES = "PARAM_BATCHES"
    }
}
