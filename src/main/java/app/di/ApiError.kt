/*
 * A failed API call as a Resource's error: the RetrofitException with the server's answer.
 */
package app.di

import co.valmera.app.data.network.retrofit.RetrofitException

open class ApiError(val exception: RetrofitException?) : Error(exception?.errorMessage ?: exception?.message) {
    /** The RetrofitException, under the name the posters screen reads. */
    val error: RetrofitException? get() = exception
}
