/*
 * The meeting account's part of a view model: it trades the OAuth code from the meeting sign-in
 * for the account's access and refresh tokens, starts a meeting and ends it, and posts each answer
 * as a Resource.
 */
package app.zoom

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.data.DataManager
import app.di.Resource
import app.scheduler.SchedulerProvider
import co.valmera.app.data.model.zoomAuth.ZoomAuthData
import co.valmera.app.data.model.zoomAuth.ZoomData
import co.valmera.app.data.model.zoomAuth.ZoomResponse
import com.google.gson.JsonObject
import io.reactivex.Observable
import co.valmera.app.data.network.retrofit.RetrofitException
import io.reactivex.disposables.CompositeDisposable

class ZoomViewModel(
    private val dataManager: DataManager,
    private val compositeDisposable: CompositeDisposable,
    private val schedulerProvider: SchedulerProvider
) {

    private val zoomAuthLiveData = MutableLiveData<Resource<ZoomAuthData>>()

    private val zoomStartData = MutableLiveData<Resource<ZoomData>>()
    private val zoomEndData = MutableLiveData<Resource<ZoomData>>()

    fun getZoomAuthLiveData(): LiveData<Resource<ZoomAuthData>> = zoomAuthLiveData

    fun getZoomStartData(): LiveData<Resource<ZoomData>> = zoomStartData

    fun getZoomEndData(): LiveData<Resource<ZoomData>> = zoomEndData

    fun fetchZoomAccessToken(code: String) {
        zoomAuthLiveData.value = Resource.loading()
        compositeDisposable.add(dataManager.getZoomTokens(dataManager.accessToken, code)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ zoomAuthLiveData.value = Resource.success(it.data) }) {
                zoomAuthLiveData.value = Resource.apiError(it as? RetrofitException)
            })
    }

    /** Creates a meeting for the batches the body lists; the answer carries how to start it. */
    fun startZoomSession(body: JsonObject) = post(zoomStartData,
        dataManager.createZoomSession(dataManager.accessToken, dataManager.zoomAccessToken, dataManager.zoomRefreshToken, body))

    fun endZoomSession(sessionId: Int?) = post(zoomEndData, dataManager.endZoomSession(
        dataManager.accessToken, dataManager.zoomAccessToken, dataManager.zoomRefreshToken,
        JsonObject().apply { addProperty("sessionId", sessionId) }))

    private fun post(data: MutableLiveData<Resource<ZoomData>>, call: Observable<ZoomResponse>) {
        data.value = Resource.loading()
        compositeDisposable.add(call.subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ data.value = Resource.success(it.data) }) {
                data.value = Resource.apiError(it as? RetrofitException)
            })
    }
}
