/*
 * The meeting account's part of a view model: it trades the OAuth code from the meeting sign-in
 * for the account's access and refresh tokens, and posts them as a Resource.
 */
package app.zoom

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.data.DataManager
import app.di.Resource
import app.scheduler.SchedulerProvider
import co.valmera.app.data.model.zoomAuth.ZoomAuthData
import co.valmera.app.data.network.retrofit.RetrofitException
import vt.a_2

class ZoomViewModel(
    private val dataManager: DataManager,
    private val compositeDisposable: a_2,
    private val schedulerProvider: SchedulerProvider
) {

    private val zoomAuthLiveData = MutableLiveData<Resource<ZoomAuthData>>()

    fun getZoomAuthLiveData(): LiveData<Resource<ZoomAuthData>> = zoomAuthLiveData

    fun fetchZoomAccessToken(code: String) {
        zoomAuthLiveData.value = Resource.loading()
        compositeDisposable.add(dataManager.getZoomTokens(dataManager.accessToken, code)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ zoomAuthLiveData.value = Resource.success(it.data) }) {
                zoomAuthLiveData.value = Resource.apiError(it as? RetrofitException)
            })
    }
}
