/*
 * RxJava 2's call adapter, with every failure of an Observable endpoint turned into the
 * RetrofitException that the callers handle: an HTTP error answer, a network failure, or anything
 * else.
 */
package network.api

import co.valmera.app.data.network.retrofit.RetrofitException
import io.reactivex.Observable
import java.io.IOException
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

class RxErrorHandlingCallAdapterFactory : CallAdapter.Factory() {

    /**
     * The stock RxJava 2 factory does the actual adapting; this class only wraps what that factory
     * returns.
     */
    private val rxFactory = RxJava2CallAdapterFactory.create()

    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // A null result means the return type is not an RxJava type, so Retrofit moves on to its
        // other factories.
        @Suppress("UNCHECKED_CAST")
        val adapter = rxFactory.get(returnType, annotations, retrofit) as CallAdapter<Any, Any>? ?: return null
        return ErrorHandlingAdapter(adapter)
    }

    private class ErrorHandlingAdapter(private val adapter: CallAdapter<Any, Any>) : CallAdapter<Any, Any> {

        override fun responseType(): Type = adapter.responseType()

        override fun adapt(call: Call<Any>): Any {
            val adapted = adapter.adapt(call)
            // Only Observable results get the error mapping; any other adapted type is returned
            // unchanged.
            return if (adapted is Observable<*>) {
                // The error is replaced, not swallowed: subscribers still get onError, but with a
                // RetrofitException.
                adapted.onErrorResumeNext { error: Throwable -> Observable.error(asRetrofitException(error)) }
            } else {
                adapted
            }
        }

        private fun asRetrofitException(error: Throwable): RetrofitException = when (error) {
            is HttpException -> {
                val response = error.response()!!
                // The URL is read from the raw OkHttp request behind the error's response.
                RetrofitException.httpError(response.raw().request.url.toString(), response)
            }
            is IOException -> RetrofitException.networkError(error)
            else -> RetrofitException.unexpectedError(error)
        }
    }
}
