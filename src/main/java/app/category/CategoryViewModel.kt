/*
 * The category and subject sheets' view model: loads the course categories (level 1) or the
 * subjects of the user's category (level 2) to choose from and
 * saves the chosen category or subject to the deeplink's address (with the user's details when the
 * sheet has no deeplink).
 */
package app.category

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.data.DataManager
import app.di.BaseCallbacks
import app.di.Resource
import app.scheduler.SchedulerProvider
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.wellenia.courseIn.CategoryItem
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseView
import com.google.gson.Gson
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * Built by injection. BaseCallbacks calls are answered by base, which is handed this view model at
 * construction, so base is set up before either load can run.
 */
class CategoryViewModel @Inject constructor(
    private val dataManager: DataManager,
    private val compositeDisposable: CompositeDisposable,
    private val schedulerProvider: SchedulerProvider,
    private val base: BaseView
) : ViewModel(), BaseCallbacks by base {

    /**
     * Holds loading, then either the list or an api error; each loadCategories call starts it
     * again at loading.
     */
    private val categoriesData = MutableLiveData<Resource<ArrayList<CategoryItem>>>()
    private val submitData = MutableLiveData<Resource<String>>()
    /**
     * The id of the last subject whose save the server accepted; it stays null until such a save
     * succeeds.
     */
    private var savedSubject: Int? = null

    init {
        base.attachCallbacks(this)
    }

    fun getCategoriesLiveData(): LiveData<Resource<ArrayList<CategoryItem>>> = categoriesData

    fun getSubmitLiveData(): LiveData<Resource<String>> = submitData

    fun getSavedSubjectSelection(): Int? = savedSubject

    /**
     * The categoryId sent is always null, so the level decides which list comes back.
     */
    fun loadCategories(deeplink: DeeplinkModel?, level: Int = 1) {
        categoriesData.value = Resource.loading()
        compositeDisposable.add(
            dataManager.getCategories(dataManager.accessToken, level, null)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ response ->
                    val items = Gson().fromJson(Gson().toJsonTree(response.data?.categories.orEmpty()), Array<CategoryItem>::class.java)
                    // The categories (an empty list when the response has none) are written to a
                    // JSON tree and read back as CategoryItem, so only fields whose JSON names
                    // match CategoryItem carry over. An error that is not a RetrofitException
                    // reaches apiError as null.
                    categoriesData.value = Resource.success(ArrayList(items.toList()))
                }, { categoriesData.value = Resource.apiError(it as? RetrofitException) })
        )
    }

    fun submitSelection(deeplink: DeeplinkModel?, categoryId: Int?, subject: CategoryItem?) {
        submitData.value = Resource.loading()
        val body = JsonObject()
        // An explicit categoryId wins over the subject's id: (null, subject with id 7) sends
        // {"categoryId":7}. If both are null, Gson stores a JSON null.
        body.addProperty("categoryId", categoryId ?: subject?.id)
        // A deeplink with a paramOne sends the body to that address with a PUT; otherwise it
        // updates the stored user's details.
        compositeDisposable.add(
            (deeplink?.paramOne?.let { dataManager.updateCourseCategories(dataManager.accessToken, it, body) }
                ?: dataManager.updateUserDetails(dataManager.accessToken, dataManager.userId, body))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ response ->
                    savedSubject = subject?.id ?: savedSubject
                    // A save with no subject keeps the earlier saved id, so the selection survives
                    // a category-only save.
                    submitData.value = Resource.success(response.message)
                }, { submitData.value = Resource.apiError(it as? RetrofitException) })
        )
    }

    override fun onCleared() {
        // Clearing drops the pending subscriptions, so a late response can't write to LiveData
        // after the screen is gone.
        compositeDisposable.clear()
        super.onCleared()
    }
}
