/*
 * Backs a study-material screen: it fetches a resource status and a tag list through DataManager,
 * runs each request on the io scheduler, and publishes loading, success or error Resource values
 * through LiveData on the ui scheduler. Failures go to BaseView.showError with a tag and an
 * argument Bundle. Retry requests come back through onRetryAction, which uses that tag to rerun
 * the matching request.
 */
package app.studymaterial

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.di.BaseCallbacks
import app.di.Resource
import co.valmera.app.data.model.base.NameId
import co.valmera.app.data.model.batch.list.ResourceStatusResponseModel
import co.valmera.app.data.model.freeresources.TagsListModel
import co.valmera.app.data.model.tabs.StudyMaterialTabModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseView
import co.valmera.app.utils.AppConstants
import app.data.DataManager
import io.reactivex.disposables.CompositeDisposable
import java.util.ArrayList
import javax.inject.Inject
import app.scheduler.SchedulerProvider

class StudyMaterialViewModel @Inject constructor(
    private val dataManager: DataManager, private val compositeDisposable: CompositeDisposable,
    private val schedulerProvider: SchedulerProvider, private val baseView: BaseView
) : ViewModel(), BaseCallbacks {
    init {
        // Registers this view model for error and network callbacks
        baseView.attachCallbacks(this)
    }

    /**
     * Written only by fetchResourceStatus: loading when a request starts, then success with the
     * response or error once it finishes.
     */
    private val resourceStatusState = MutableLiveData<Resource<ResourceStatusResponseModel?>?>()
    /**
     * Written only by fetchTags in the same loading-then-result order; success carries null when
     * the response or its nested tag list is null.
     */
    private val tagsState = MutableLiveData<Resource<ArrayList<NameId?>?>?>()
    var currentTab: StudyMaterialTabModel? = null
    var selectedTab: StudyMaterialTabModel? = null
    var pendingTab: StudyMaterialTabModel? = null
    var isInitialized: Boolean = true
    var youtubeKey: String? = null
    var tagList: ArrayList<NameId?>? = null
    fun getResourceStatusState(): LiveData<Resource<ResourceStatusResponseModel?>?> {
        return resourceStatusState
    }

    fun getTagsState(): LiveData<Resource<ArrayList<NameId?>?>?> {
        return tagsState
    }

    /**
     * Emits loading before subscribing; on success, a non-null youtubeKey is set on the response
     * before it is published, so the model carries the key the request used.
     */
    fun fetchResourceStatus(youtubeKey: String?, orgId: Int) {
        resourceStatusState.setValue(Resource.Companion.loading())
        compositeDisposable.add(dataManager.getResourceStatus(dataManager.getAccessToken(), youtubeKey, "free", orgId)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ responseModel: ResourceStatusResponseModel? ->
                if (youtubeKey != null) responseModel!!.setYoutubeKey(youtubeKey)
                resourceStatusState.setValue(Resource.Companion.success(responseModel))
            }, { throwable: Throwable? ->
                resourceStatusState.setValue(Resource.Companion.error(null))
                // Saves the request arguments so onRetryAction can rerun the same call; the keys
                // must match those read there, or a retry gets a null key and org id 0.
                val bundle = Bundle()
                bundle.putString("PARAM_YOUTUBE_KEY", youtubeKey)
                bundle.putInt("PARAM_ORG_ID", orgId)
                // Only RetrofitException failures are passed on; any other throwable reaches
                // showError as null, still with the tag that drives a retry.
                showError(
                    if (throwable is RetrofitException) throwable else null,
                    bundle,
                    "API_RESOURCE_STATUS"
                )
            }))
    }

    fun clearYoutubeKey(youtubeKey: String?) {
    }

    override fun onNetworkChanged(isConnected: Boolean) {
        baseView.onNetworkChanged(isConnected)
    }

    override fun showError(e: RetrofitException?, bundle: Bundle?, tag: String?) {
        baseView.showError(e, bundle, tag)
    }

    /**
     * Dispatches on the tag given to showError: GET_TAGS_API reruns fetchTags, API_RESOURCE_STATUS
     * replays fetchResourceStatus from the bundle and does nothing without one, and other tags are
     * ignored.
     */
    override fun onRetry(bundle: Bundle?, tag: String?) {
        when (tag) {
            "GET_TAGS_API" -> fetchTags()
            "API_RESOURCE_STATUS" -> if (bundle != null) {
                fetchResourceStatus(
                    bundle.getString("PARAM_YOUTUBE_KEY"),
                    bundle.getInt("PARAM_ORG_ID")
                )
            }
        }
    }

    fun fetchTags() {
        tagsState.setValue(Resource.Companion.loading())
        // Requests tags with the YES flag value and two null arguments; the list is unwrapped
        // through getTagsList and getList with safe calls.
        compositeDisposable.add(dataManager.getTags(dataManager.getAccessToken(), AppConstants.YesNo.YES.value, null, null)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ response: TagsListModel? ->
                tagsState.setValue(
                    Resource.Companion.success(
                        response?.getTagsList()?.getList()
                    )
                )
            }, { throwable: Throwable? ->
                tagsState.setValue(Resource.Companion.error(null))
                // No bundle is needed because fetchTags takes no arguments; the tag alone lets
                // onRetryAction repeat the request.
                showError(
                    if (throwable is RetrofitException) throwable else null,
                    null,
                    "GET_TAGS_API"
                )
            }))
    }

    companion object
}
