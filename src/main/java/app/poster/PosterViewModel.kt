/*
 * Backs the posters screen (grow.posters.ui.PostersFragment), shared by the fragments of its
 * activity: it loads the marketing filter tags and pages through the posters of one tag (offset and
 * limit), each call publishing a Resource on its own LiveData; a posters request in flight is the
 * loading flag of BaseCallbacks (isLoading). The selected tag is kept here so that
 * paging and refresh ask for its pages.
 */
package app.poster

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.data.DataManager
import app.di.ApiError
import app.di.BaseCallbacks
import app.di.Resource
import app.scheduler.SchedulerProvider
import co.valmera.app.data.model.grow.common.MarketingFilterTag
import co.valmera.app.data.model.grow.common.PosterFilterTagsResponseModel
import co.valmera.app.data.model.grow.posters.PostersModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseView
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class PosterViewModel @Inject constructor(
    private val dataManager: DataManager,
    private val compositeDisposable: CompositeDisposable,
    private val schedulerProvider: SchedulerProvider,
    private val base: BaseView
) : ViewModel(), BaseCallbacks by base {

    private val pageSize = 10
    private var offset = 0
    private var tag: MarketingFilterTag? = null

    var hasMorePages = false
        private set

    val selectedTag: MarketingFilterTag?
        get() = tag

    private val tags = MutableLiveData<Resource<PosterFilterTagsResponseModel>>()
    private val posters = MutableLiveData<Resource<PostersModel>>()

    val filterTagsLiveData: LiveData<Resource<PosterFilterTagsResponseModel>>
        get() = tags
    val postersLiveData: LiveData<Resource<PostersModel>>
        get() = posters

    fun setSelectedTag(tag: MarketingFilterTag) {
        this.tag = tag
    }

    fun fetchFilterTags() {
        tags.value = Resource.loading()
        compositeDisposable.add(
            dataManager.getPosterCategories(dataManager.accessToken)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { tags.value = Resource.success(it) },
                    { tags.value = Resource.error(ApiError(it as? RetrofitException)) }
                )
        )
    }

    /** clear asks for the tag's first page in place of the list; otherwise the next page is appended. */
    fun loadPosters(tagId: Int, clear: Boolean) {
        if (clear) offset = 0
        setLoading(true)
        posters.value = Resource.loading()
        compositeDisposable.add(
            dataManager.getPosters(dataManager.accessToken, tagId, pageSize, offset)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    val size = it.data?.size ?: 0
                    // A full page means more may follow.
                    hasMorePages = size >= pageSize
                    offset += size
                    setLoading(false)
                    it.toClear = clear
                    posters.value = Resource.success(it)
                }, {
                    setLoading(false)
                    posters.value = Resource.error(ApiError(it as? RetrofitException))
                })
        )
    }
}
