/*
 * The error a login call posts when it fails: an ApiError like any other.
 */
package app.di

import co.valmera.app.data.network.retrofit.RetrofitException

class ErrorResource(exception: RetrofitException?) : ApiError(exception)
