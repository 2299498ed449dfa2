package e5

import co.valmera.app.data.network.retrofit.RetrofitException

/**
 * The outcome of an API call delivered through LiveData: the parsed body, or the failure as the
 * callers see it.
 */
class ApiResult<T>(private val data: T?, private val error: RetrofitException?) {

    fun data(): T? = data

    fun error(): RetrofitException? = error
}
