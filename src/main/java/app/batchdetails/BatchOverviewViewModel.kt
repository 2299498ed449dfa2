/*
 * The batch overview tab's view model: it reloads the batch (the tutor's full rebind and the
 * student's update), cancels live classes, archives or unarchives the batch, starts and ends the
 * batch's meeting through ZoomViewModel, and formats the texts the tab shows. Who the viewer is
 * (tutor, student, parent) comes from the signed-in user; the batch's own flags from the batch last
 * bound. Failed calls go to BaseView.handleError with their tag, and onRetry replays the reloads.
 */
package app.batchdetails

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.data.DataManager
import app.di.BaseCallbacks
import app.di.Resource
import app.helpers.DateFormatter
import app.scheduler.SchedulerProvider
import app.zoom.ZoomViewModel
import co.lynde.yhklp.R
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.base.StudentBaseModel
import co.valmera.app.data.model.batch.list.BatchDetailResponseModel
import co.valmera.app.data.model.batch.list.BatchList
import co.valmera.app.data.model.batch.overview.Timing
import co.valmera.app.data.model.batch.settings.BatchOwner
import co.valmera.app.data.model.common.deeplink.ParamList
import co.valmera.app.data.model.days.Day
import co.valmera.app.data.model.login_signup_otp.OrganizationDetails
import co.valmera.app.data.model.notices.history.NoticeHistoryItem
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.reactivex.Observable
import utils.toBoolean
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class BatchOverviewViewModel @Inject constructor(
    private val dataManager: DataManager,
    private val compositeDisposable: CompositeDisposable,
    private val schedulerProvider: SchedulerProvider,
    private val application: Application,
    base: BaseView
) : ViewModel(), BaseCallbacks by base {

    /** The meeting user's name and id, as the meeting shows them. */
    class ZoomUser(val name: String?, val id: Int)

    private val batchDetailsData = MutableLiveData<Resource<BatchList>>()
    private val batchUpdateData = MutableLiveData<Resource<BatchList>>()
    private val cancelAgoraSessionData = MutableLiveData<Resource<BaseResponseModel>>()
    private val cancelLiveSessionData = MutableLiveData<Resource<BaseResponseModel>>()
    private val archiveBatchData = MutableLiveData<Resource<Int>>()
    private val zoomViewModel = ZoomViewModel(dataManager, compositeDisposable, schedulerProvider)
    private var batch: BatchList? = null

    init {
        base.attachCallbacks(this)
    }

    fun getBatchDetailsData(): LiveData<Resource<BatchList>> = batchDetailsData

    fun getBatchUpdateData(): LiveData<Resource<BatchList>> = batchUpdateData

    fun getCancelAgoraSessionData(): LiveData<Resource<BaseResponseModel>> = cancelAgoraSessionData

    fun getCancelLiveSessionData(): LiveData<Resource<BaseResponseModel>> = cancelLiveSessionData

    fun getArchiveBatchData(): LiveData<Resource<Int>> = archiveBatchData

    fun getZoomViewModel(): ZoomViewModel = zoomViewModel

    fun getPrefs(): DataManager = dataManager

    override fun getOrganizationDetails(): OrganizationDetails? = dataManager.organizationDetails

    fun setBatchData(batchList: BatchList?) {
        batch = batchList
    }

    fun isOwner(ownerId: Int?): Boolean = ownerId != null && ownerId == dataManager.loggedInUserId

    /** Students join the batch's live classes rather than run them. */
    fun isLive(): Boolean = isStudent()

    /** A parent sees the batch through the child's account. */
    fun hasFullAccess(): Boolean = isParent()

    fun isOfflineClass(): Boolean = batch?.isOfflineClass.toBoolean()

    fun isTrialMode(): Boolean = dataManager.organizationDetails?.isTrial.toBoolean()

    fun getPermissionRequests(permission: String): Array<String> = arrayOf(permission)

    fun zoomUser() = ZoomUser(dataManager.userName, dataManager.loggedInUserId)

    /** The tutor's reload: every part of the tab is bound again. */
    fun refreshBatchDetails(batchCode: String?) =
        loadBatch(batchDetailsData, dataManager.getBatchDetails(dataManager.accessToken, batchCode, null), batchCode, REFRESH_BATCH)

    /** The student's reload: the cards, announcements and scoreboard are bound again. */
    fun fetchStudentBatch(batchCode: String?) =
        loadBatch(batchUpdateData, dataManager.getBatchDetails(dataManager.accessToken, batchCode, studentId()), batchCode, STUDENT_BATCH)

    private fun studentId(): Int? = dataManager.currentStudentId.takeIf { it != -1 }

    private fun loadBatch(
        data: MutableLiveData<Resource<BatchList>>,
        call: Observable<BatchDetailResponseModel<BatchList>>,
        batchCode: String?,
        tag: String
    ) {
        data.value = Resource.loading()
        compositeDisposable.add(call.subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui())
            .subscribe({ data.value = Resource.success(it.data) }) {
                data.value = Resource.apiError(it as? RetrofitException)
                handleError(it as? RetrofitException, Bundle().apply { putString(PARAM_BATCH_CODE, batchCode) }, tag)
            })
    }

    override fun onRetry(bundle: Bundle?, tag: String?) {
        val batchCode = bundle?.getString(PARAM_BATCH_CODE)
        when (tag) {
            REFRESH_BATCH -> refreshBatchDetails(batchCode)
            STUDENT_BATCH -> fetchStudentBatch(batchCode)
        }
    }

    fun cancelAgoraSession(paramList: ParamList) =
        post(cancelAgoraSessionData, dataManager.deleteLiveSessionCreate(dataManager.accessToken, paramList.sessionId))

    fun cancelLiveSession(liveSessionId: String?, isAgora: String?) = post(
        cancelLiveSessionData,
        dataManager.deleteLiveSessionVideo(dataManager.accessToken, liveSessionId?.toIntOrNull(),
            JsonObject().apply { addProperty("isAgora", isAgora.toBoolean()) })
    )

    /** Archives (YES) or unarchives (NO) the batch; the answer carries the archive state asked for. */
    fun archiveBatch(batchCode: String?, isArchive: Int, notifyStudents: Int) {
        val body = JsonObject().apply {
            add("batchCodes", JsonArray().apply { add(batchCode) })
            addProperty("isArchive", isArchive)
            addProperty("notifyStudents", notifyStudents)
        }
        archiveBatchData.value = Resource.loading()
        compositeDisposable.add(dataManager.archiveBatches(dataManager.accessToken, body)
            .subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui())
            .subscribe({ archiveBatchData.value = Resource.success(isArchive) }) {
                archiveBatchData.value = Resource.apiError(it as? RetrofitException)
                handleError(it as? RetrofitException, null, ARCHIVE_BATCH)
            })
    }

    private fun post(data: MutableLiveData<Resource<BaseResponseModel>>, call: Observable<BaseResponseModel>) {
        data.value = Resource.loading()
        compositeDisposable.add(call.subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui())
            .subscribe({ data.value = Resource.success(it) }) {
                data.value = Resource.apiError(it as? RetrofitException)
                handleError(it as? RetrofitException, null, CANCEL_SESSION)
            })
    }

    /** Starts a meeting for the batches listed in targets. */
    fun doGoLive(targets: JsonArray, type: Int) = zoomViewModel.startZoomSession(JsonObject().apply {
        add("batchIds", targets)
        addProperty("type", type)
    })

    fun endLiveSession(sessionId: Int?) = zoomViewModel.endZoomSession(sessionId)

    fun fetchZoomAuthToken(code: String) = zoomViewModel.fetchZoomAccessToken(code)

    /** The batch's classes grouped by day, in the order the days first come. */
    fun mapDays(timings: ArrayList<Timing>): ArrayList<Day> {
        val days = LinkedHashMap<Int?, Day>()
        timings.forEach { days.getOrPut(it.day) { Day(DateFormatter.getDayName(it.day)) }.timings.add(it) }
        return ArrayList(days.values)
    }

    fun formatNoticeTime(notice: NoticeHistoryItem): String =
        DateFormatter.convertDate(notice.createdAt, DateFormatter.FORMAT_API, DateFormatter.DEFAULT_FORMAT) ?: ""

    fun formatAttendance(present: Int, absent: Int): String =
        application.getString(R.string.present_absent, present, absent)

    fun formatStudents(students: ArrayList<StudentBaseModel>, total: Int): String =
        formatNames(students.map { it.name }, total)

    fun formatFaculties(faculties: ArrayList<BatchOwner>, total: Int): String =
        formatNames(faculties.map { it.name }, total)

    /** Up to two names, then how many more there are: "Asha, Ravi and 3 more". */
    private fun formatNames(names: List<String?>, total: Int): String {
        val shown = names.filterNotNull().take(2)
        val text = shown.joinToString(", ")
        return if (total > shown.size) application.getString(R.string.names_and_x_more, text, total - shown.size) else text
    }

    override fun onCleared() {
        compositeDisposable.clear()
    }

    companion object {
        private const val PARAM_BATCH_CODE = "PARAM_BATCH_CODE"
        private const val REFRESH_BATCH = "API_REFRESH_BATCH"
        private const val STUDENT_BATCH = "API_STUDENT_BATCH"
        private const val ARCHIVE_BATCH = "API_ARCHIVE_BATCH"
        private const val CANCEL_SESSION = "API_CANCEL_SESSION"
    }
}
