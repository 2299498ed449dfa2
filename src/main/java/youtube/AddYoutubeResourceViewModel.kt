/*
 * Runs the screen that adds a YouTube video as a resource: it looks up a video from a link, lets
 * the user pick tags, then posts the video. fetchYoutubeVideo has to succeed before addResource,
 * because only handleYoutubeResponse sets youtubeItem, and buildAddResourceRequest reads the
 * title, thumbnail, live status and duration from it. Each network call sets its LiveData to
 * loading, runs on the io scheduler and delivers on the ui scheduler, where a handler replaces
 * loading with success or error. Failures go to base through handleApiError with an API tag, and
 * retryApi uses that tag to repeat the call. The tags list is shared state that both tagsText and
 * buildSelectedTagIds read.
 */
package youtube

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.base.BatchBaseModel
import co.valmera.app.data.model.base.NameId
import co.valmera.app.data.model.freeresources.TagsListModel
import co.valmera.app.data.model.resources.AddBatchVideoResponseModel
import co.valmera.app.data.model.resources.YoutubeItem
import co.valmera.app.data.model.resources.YoutubeItemModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseView
import co.valmera.app.ui.common.appSharability.data.AppSharingData
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.AppUtils
import co.valmera.app.utils.DurationConverter
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import co.lynde.yhklp.R
import app.di.BaseCallbacks
import app.di.Resource
import app.data.DataManager
import app.scheduler.SchedulerProvider
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import java.util.Calendar
import javax.inject.Inject

class AddYoutubeResourceViewModel @Inject constructor(
        val dataManager: DataManager,
        private val compositeDisposable: CompositeDisposable,
        private val schedulerProvider: SchedulerProvider,
        private val base: BaseView
) : ViewModel(), BaseCallbacks {

    /**
     * Set only by a successful lookup. A failed or empty lookup leaves it unchanged, so it keeps
     * any earlier video.
     */
    var youtubeItem: YoutubeItem? = null
    private val _youtubeItemLiveData = MutableLiveData<Resource<YoutubeItem>>()
    val youtubeItemLiveData: LiveData<Resource<YoutubeItem>> get() = _youtubeItemLiveData
    private val _sharingData = MutableLiveData<Resource<AppSharingData>>()
    val sharingData: LiveData<Resource<AppSharingData>> get() = _sharingData
    private val _tagsLiveData = MutableLiveData<Resource<ArrayList<NameId>>>()
    val tagsLiveData: LiveData<Resource<ArrayList<NameId>>> get() = _tagsLiveData
    /**
     * Picks which endpoint addResource calls. Only the call made when this is false sends
     * batch?.batchCode.
     */
    var batchMode = false
    var batch: BatchBaseModel? = null
    /**
     * Stays -1 unless a caller sets it, and is sent unchanged as "parentFolderId".
     */
    var parentFolderId = -1
    /**
     * Nothing here fills this list from tagsLiveData. The isSelected flags on its entries decide
     * what tagsText shows and which ids are sent.
     */
    var tags: ArrayList<NameId> = ArrayList()


    private fun handleAddResourceResponse(model: AddBatchVideoResponseModel) {
        // Takes the response's first component. If it is null, no success is posted and
        // sharingData stays in loading.
        val (data) = model
        data?.let {
            _sharingData.value = Resource.success(it.shareabilityData)
        }

    }

    private fun handleAddResourceError(url: String?, throwable: Throwable) {
        val bundle = Bundle()
        val error = throwable as? RetrofitException
        // Stores the URL under "param_url" so that retryApi can resend the same link.
        bundle.putString("param_url", url)
        error?.let {
            handleApiError(it, bundle, "Add_Resource_API")
        }
        // Posted even when the throwable is not a RetrofitException, in which case the error
        // message is null.
        _sharingData.value = Resource.error(Error(error?.getErrorMessage()))


    }

    private fun handleTagsResponse(tagsListModel: TagsListModel) {
        _tagsLiveData.value = Resource.success(tagsListModel.tagsList.list)

    }

    private fun handleTagsError(throwable: Throwable) {
        val error = throwable as? RetrofitException
        error?.let {
            handleApiError(it, null, "Get_Tags_API")
        }
        _tagsLiveData.value = Resource.error(Error(error?.getErrorMessage()))

    }

    private fun handleYoutubeResponse(youtubeItemModel: YoutubeItemModel) {
        // Rejects a missing item list, an empty list or a null first entry, and shows the
        // invalid-link string instead.
        if (youtubeItemModel.items == null || youtubeItemModel.items.youtubeItems == null || youtubeItemModel.items.youtubeItems.size <= 0 || youtubeItemModel.items.youtubeItems[0] == null) {
            _youtubeItemLiveData.value = Resource.error(Error(ValmeraApplication.context.getString(R.string.invalid_video_link_url)))
            return
        }
        youtubeItemModel.items.youtubeItems[0]?.contentDetails.let {
            // Converts the first item's duration in place before it is published. Observers,
            // youtubeItem and the later "duration" request field all see the converted form.
            it?.duration = convertIsoDuration(youtubeItemModel.items.youtubeItems[0].contentDetails.duration)
        }
        _youtubeItemLiveData.value = Resource.success(youtubeItemModel.items.youtubeItems[0])
        youtubeItem = youtubeItemModel.items.youtubeItems[0]
    }

    private fun handleYoutubeError(throwable: Throwable) {
        val error = throwable as? RetrofitException
        _youtubeItemLiveData.value = Resource.error(Error(error?.getErrorMessage()))
        handleApiError(error, null, "API_YOUTUBE_TYPES")
    }


    fun addResource(url: String?) {
        _sharingData.value = Resource.loading()
        // The endpoint's result type is left loose, so the success handler casts whichever
        // response comes back to AddBatchVideoResponseModel.
        val observable: Observable<*> = if (batchMode)
            dataManager.addBatchVideoResource(dataManager.getAccessToken(), url?.let { buildAddResourceRequest(it) })
        else {
            dataManager.addResourceToBatch(dataManager.getAccessToken(), batch?.batchCode, url?.let { buildAddResourceRequest(it) })
        }

        compositeDisposable.add(observable.subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                        { model: Any? -> handleAddResourceResponse(model as AddBatchVideoResponseModel) })
                { throwable: Throwable -> handleAddResourceError(url, throwable) })
    }

    fun buildAddResourceRequest(url: String): JsonObject {
        val requestBodyObject = JsonObject()
        requestBodyObject.addProperty("title", youtubeItem?.snippet?.title)
        requestBodyObject.addProperty("url", url)
        requestBodyObject.addProperty("thumbnailUrl", youtubeItem?.snippet?.thumbnails?.mediumVal?.url)
        // Besides the raw URL, the request carries a key derived from it by AppUtils.encodeKey.
        requestBodyObject.addProperty("key", AppUtils.encodeKey(url))
        requestBodyObject.addProperty("parentFolderId", parentFolderId)
        // Only a liveBroadcastContent equal to the LIVE option's value chooses the live type; any
        // other value chooses the hosted type.
        val isLiveVideo = youtubeItem?.snippet?.liveBroadcastContent == YoutubeItem.LIVE_VIDEO_OPTIONS.LIVE.value
        requestBodyObject.addProperty("type", if (isLiveVideo) AppConstants.VideoType.YOUTUBE_LIVE.value else AppConstants.VideoType.YOUTUBE_HOSTED.value)
        requestBodyObject.addProperty("duration", youtubeItem?.contentDetails?.duration)
        val tagsArray = buildSelectedTagIds()
        // When no tag is selected, the "tags" field is left out instead of being sent empty.
        if (tagsArray.size() > 0)
            requestBodyObject.add("tags", tagsArray)
        return requestBodyObject
    }

    override fun isConnected(): Boolean {
        return base.isConnected()
    }

    override fun handleApiError(error: RetrofitException?, bundle: Bundle?, API: String?) {
        base.handleApiError(error, bundle, API)
    }

    override fun setLoading(isLoading: Boolean) {
        base.setLoading(isLoading)
    }

    /**
     * Matches the tags set by handleAddResourceError and handleTagsError. "API_YOUTUBE_TYPES" has
     * no branch, so a failed video lookup is not retried here.
     */
    override fun onRetry(bundle: Bundle?, API: String?) {
        if (API?.equals("Add_Resource_API") == true) {
            addResource(bundle?.getString("param_url"))
        } else if (API?.equals("Get_Tags_API") == true) {
            fetchTags()

        }
    }

    init {
        // Runs at construction and hands this instance to base as its BaseCallbacks.
        base.attachCallbacks(this)
    }

    fun fetchTags() {
        // Observers see loading first, and the subscribe handlers later replace it with success or
        // error.
        _tagsLiveData.value = Resource.loading()
        compositeDisposable.add(dataManager.getTags(dataManager.getAccessToken(), AppConstants.YesNo.YES.value, null, null)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ tagsListModel: TagsListModel -> handleTagsResponse(tagsListModel) })
                { throwable: Throwable -> handleTagsError(throwable) })
    }

    var resourceEnabled: Boolean? = true
    /**
     * Collects the ids of selected entries in list order. For example, tags A (selected), B, C
     * (selected) give A's and C's ids.
     */
    fun buildSelectedTagIds(): JsonArray {
        val jsonArrayBuilder = JsonArray()
        for (nameId in tags) {
            if (nameId.isSelected)
                jsonArrayBuilder.add(nameId.id)
        }
        return jsonArrayBuilder
    }

    /**
     * Joins the selected names with ", ". For example, A (selected), B, C (selected) give "A, C",
     * and no selection gives "".
     */
    val tagsText: String
        get() {
            val builder = StringBuilder()
            for (i in tags.indices) {
                if (tags[i].isSelected) {
                    if (builder.isEmpty()) builder.append(tags[i].name)
                    else {
                        builder.append(", ")
                        builder.append(tags[i].name)
                    }
                }
            }
            return builder.toString()
        }

    fun fetchYoutubeVideo(url: String?) {
        _youtubeItemLiveData.value = Resource.loading()

        // A null url is passed on to fetchYoutubeDetails as null parameters.
        val urlParams = url?.let { buildIdRequest(it) }
        compositeDisposable.add(dataManager.fetchYoutubeDetails(dataManager.getAccessToken(), urlParams)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ youtubeItemModel: YoutubeItemModel -> handleYoutubeResponse(youtubeItemModel) })
                { throwable: Throwable -> handleYoutubeError(throwable) })
    }

    fun buildIdRequest(url: String): JsonObject {
        val requestBodyObject = JsonObject()
        // The whole link is sent under "id". No video id is extracted from it here.
        requestBodyObject.addProperty("id", url)
        return requestBodyObject
    }

    // Leaves out zero hours, and zero minutes when hours are zero, e.g. "05:30" or "00:00"
    fun formatVideoDuration(duration: String): String {
        var string = ""
        // Parses the "HH:mm:ss" text, and the hour, minute and second are then read back through a
        // Calendar.
        val durationDate = AppUtils.parseDate(duration, "HH:mm:ss")
        val calendar = Calendar.getInstance()
        calendar.time = durationDate
        if (calendar[Calendar.HOUR_OF_DAY] != 0)
            string += AppUtils.padTwoDigits(calendar[Calendar.HOUR_OF_DAY].toString()) + ":"
        if (calendar[Calendar.MINUTE] != 0 || calendar[Calendar.HOUR_OF_DAY] != 0)
            string += AppUtils.padTwoDigits(calendar[Calendar.MINUTE].toString()) + ":"
        // Seconds are always included. For example, "00:03:20" becomes "03:20" and "00:00:45"
        // becomes "45".
        string += AppUtils.padTwoDigits(calendar[Calendar.SECOND].toString())
        // The result is "00" only when hours, minutes and seconds are all zero.
        if (string == "00") {
            string = "00:00"
        }
        return string
    }

    fun convertIsoDuration(duration: String): String {
        // Uses the shared DurationConverter instance for the raw duration string.
        return DurationConverter.getInstance().convert(duration)
    }

}
