/*
 * What a view model posts for one call: its Status, the data when it succeeded and the Error when
 * it failed.
 */
package app.di

import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.Status

class Resource<out T>(val status: Status, val data: T?, val error: Error?) {

    companion object {
        @JvmStatic
        fun <T> success(data: T?): Resource<T> = Resource(Status.SUCCESS, data, null)

        @JvmStatic
        @JvmOverloads
        fun <T> error(error: Error?, data: T? = null): Resource<T> = Resource(Status.ERROR, data, error)

        @JvmStatic
        @JvmOverloads
        fun <T> loading(data: T? = null): Resource<T> = Resource(Status.LOADING, data, null)

        @JvmStatic
        fun <T> apiError(exception: RetrofitException?): Resource<T> = error(ApiError(exception))
    }
}
