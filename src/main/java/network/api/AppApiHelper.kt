/*
 * The app's ApiService: Retrofit's implementation of the interface, with Gson for the bodies,
 * RxJava 2 for the Observable endpoints (their failures reach the callers as RetrofitException),
 * LiveData for the endpoint that answers with LiveData<ApiResult>, and Retrofit's own Call and
 * suspend support for the rest. Its base URL is the ApiSettings value.
 */
package network.api

import android.content.Context
import javax.inject.Inject
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class AppApiHelper @Inject constructor(context: Context) : ApiService by Retrofit.Builder()
    .baseUrl(ApiSettings.getBaseUrl(context))
    .addConverterFactory(GsonConverterFactory.create())
    .addCallAdapterFactory(LiveDataCallAdapterFactory())
    .addCallAdapterFactory(RxErrorHandlingCallAdapterFactory())
    .build()
    .create(ApiService::class.java)
