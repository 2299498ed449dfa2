/*
 * Sends a selected free test or folder to the server, either creating it with saveFreeTest or
 * updating an existing one by id with editFreeTest. Both paths build the same JSON body from the
 * item and from the screen-set fields parentFolderId, attemptsText and the start and end times, so
 * those fields must be set before the call. Each request runs on the io scheduler and reports back
 * on the ui scheduler. It publishes loading, then success or error, through LiveData, and failures
 * go to the BaseView registered in init.
 */
package app.freeresources.importselection

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.di.BaseCallbacks
import app.di.Resource
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.freeresources.TestFolderListItem
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseView
import co.valmera.app.utils.AppConstants
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import app.data.DataManager
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import app.scheduler.SchedulerProvider
import utils.ViewUtils

class FreeTestEditViewModel @Inject constructor(private val dataManager: DataManager, private val compositeDisposable: CompositeDisposable, private val schedulerProvider: SchedulerProvider, private val base: BaseView, application: Application) : ViewModel(), BaseCallbacks {

    init {
        base.attachCallbacks(this)
    }

    var parentFolderId: String? = null
    var isEditing = false
    /**
     * -1 marks an unset time, which is left out of the request body.
     */
    var epochStartTime: Long? = -1L
    var epochEndTime: Long? = -1L
    /**
     * Parsed into the attempt count when the body is built; an empty value, or "unlimited" in any
     * letter case, maps to -1.
     */
    var attemptsText: String = ""

    private val saveResult = MutableLiveData<Resource<BaseResponseModel>>()
    private val editResult = MutableLiveData<Resource<BaseResponseModel>>()

    /**
     * Exposed as read-only LiveData, so observers cannot post values.
     */
    fun getSaveResult(): LiveData<Resource<BaseResponseModel>> {
        return saveResult
    }

    fun getEditResult(): LiveData<Resource<BaseResponseModel>> {
        return editResult
    }


    /**
     *
     * Edit Free Test API
     * */

    private fun onEditSuccess(it: BaseResponseModel) {
        editResult.value = Resource.success(it)
    }

    private fun onEditError(it: Throwable) {
        editResult.value = Resource.error(null)
        handleError(it as? RetrofitException, null, EDIT_FREE_TEST_API)
    }

    /**
     * The item's id is passed as a separate argument to updateFreeTest and also placed in the
     * body's id array.
     */
    fun editFreeTest(testFolderListItem: TestFolderListItem) {
        editResult.value = Resource.loading()

        val subscribe = dataManager.updateFreeTest(
            dataManager.currentUserId,
            testFolderListItem.id,
            buildRequestBody(testFolderListItem)
        )
            .subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui())
            .subscribe({ this.onEditSuccess(it) }, { this.onEditError(it) })

        compositeDisposable.add(subscribe)

    }

    /**
     * Build Free Test Request Model
     * */

    private fun buildRequestBody(testFolderListItem: TestFolderListItem): JsonObject {
        // Gson writes a null parentFolderId as a JSON null rather than omitting the key.
        val dataBody = JsonObject()
        dataBody.addProperty("parentFolderId", parentFolderId)

        // -1 stands for unlimited attempts
        dataBody.addProperty(
            "noOfAttempts", when {
                // Tests of the TB_CMS type send the YES constant as their attempt count, whatever
                // attemptsText holds.
                testFolderListItem.typeOfTest == AppConstants.TestType.TB_CMS.value -> AppConstants.YesNo.YES.value

                // For example, "Unlimited" or "" gives -1 and "3" gives 3. Any other non-numeric
                // text makes toInt throw NumberFormatException.
                attemptsText.equals("unlimited", true) || attemptsText.isEmpty() -> -1
                else -> attemptsText.toInt()
            }
        )

        // A null time is not equal to -1L, so it passes this check and is written as JSON null.
        if (epochStartTime != -1L)
            dataBody.addProperty("epochStartTime", epochStartTime)
        if (epochEndTime != -1L)
            dataBody.addProperty("epochEndTime", epochEndTime)

        val idArray = JsonArray()
        // When ViewUtils.isValidId rejects the id, the array stays empty but its key is still
        // added.
        if (ViewUtils.isValidId(testFolderListItem.id))
            idArray.add(testFolderListItem.id)

        // A type of "folder", in any letter case, sends the id under folderIds; every other type
        // uses testIds.
        if (testFolderListItem.type.equals("folder", true)) {
            dataBody.add("folderIds", idArray)
        } else {
            dataBody.add("testIds", idArray)
        }
        return dataBody
    }

    /**
     *
     * Save Free Test API
     * */

    private fun onSaveSuccess(it: BaseResponseModel) {
        saveResult.value = Resource.success(it)
    }

    private fun onSaveError(it: Throwable) {
        saveResult.value = Resource.error(null)
        handleError(it as? RetrofitException, null, SAVE_FREE_TEST_API)
    }

    /**
     * Creation sends only the user id and the body, with no separate item id argument.
     */
    fun saveFreeTest(testFolderListItem: TestFolderListItem) {
        saveResult.value = Resource.loading()

        val subscribe = dataManager.createFreeTest(
            dataManager.currentUserId,
            buildRequestBody(testFolderListItem)
        )
            .subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui())
            .subscribe({ this.onSaveSuccess(it) }, { this.onSaveError(it) })

        compositeDisposable.add(subscribe)

    }


    /**
     * Passes straight to the BaseView, as the two overrides below do.
     */
    override fun handleError(error: RetrofitException?, bundle: Bundle?, callFrom: String?) {
        base.handleError(error, bundle, callFrom)
    }

    override fun showAlert(bundle: Bundle?, callFrom: String?) {
        base.showAlert(bundle, callFrom)
    }

    override fun setProgressVisible(isVisible: Boolean) {
        base.setProgressVisible(isVisible)
    }

    companion object {
        private const val EDIT_FREE_TEST_API = "EDIT_FREE_TEST_API"
        private const val SAVE_FREE_TEST_API = "SAVE_FREE_TEST_API"
    }

}
