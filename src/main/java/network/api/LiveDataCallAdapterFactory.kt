/*
 * Adapts an endpoint declared as LiveData<ApiResult<T>>: the call is made once, when the LiveData
 * first gets an observer, and its outcome is posted as an ApiResult holding either the body or the
 * failure as a RetrofitException.
 */
package network.api

import androidx.lifecycle.LiveData
import co.valmera.app.data.network.retrofit.RetrofitException
import e5.ApiResult
import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.concurrent.atomic.AtomicBoolean
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

class LiveDataCallAdapterFactory : CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // Returning null tells Retrofit to try its other factories for any return type that is not
        // LiveData of ApiResult.
        if (getRawType(returnType) != LiveData::class.java) return null
        // For LiveData<ApiResult<User>>, resultType is ApiResult<User> and the body type handed to
        // the adapter is User.
        val resultType = getParameterUpperBound(0, returnType as ParameterizedType)
        if (getRawType(resultType) != ApiResult::class.java) return null
        return LiveDataCallAdapter<Any>(getParameterUpperBound(0, resultType as ParameterizedType))
    }

    private class LiveDataCallAdapter<T>(private val bodyType: Type) : CallAdapter<T, LiveData<ApiResult<T>>> {

        /**
         * Retrofit converts the body to this type, which is the inner type of ApiResult.
         */
        override fun responseType(): Type = bodyType

        override fun adapt(call: Call<T>): LiveData<ApiResult<T>> = object : LiveData<ApiResult<T>>() {

            // onActive runs each time the observer count goes from none to some, so this flag
            // makes the request go out only once. A later reactivation only re-delivers the stored
            // result.
            private val started = AtomicBoolean(false)

            override fun onActive() {
                if (!started.compareAndSet(false, true)) return
                call.enqueue(object : Callback<T> {
                    override fun onResponse(call: Call<T>, response: Response<T>) {
                        // A non-2xx answer becomes an HTTP-error RetrofitException that holds the
                        // request URL and the response. A 2xx answer can still carry a null body.
                        postValue(
                            if (response.isSuccessful) ApiResult(response.body(), null)
                            else ApiResult(null, RetrofitException.httpError(call.request().url.toString(), response))
                        )
                    }

                    // An IOException is reported as a network failure; any other throwable is
                    // reported as unexpected.
                    override fun onFailure(call: Call<T>, error: Throwable) {
                        postValue(
                            ApiResult(
                                null,
                                if (error is IOException) RetrofitException.networkError(error)
                                else RetrofitException.unexpectedError(error)
                            )
                        )
                    }
                })
            }
        }
    }
}
