/*
 * Gives the api package the name ApiResult for e5.ApiResult, plus a success test.
 */
package api

typealias ApiResult<T> = e5.ApiResult<T>

object ApiResults {

    // A result counts as a success exactly when its error() is null.
    fun isSuccess(result: ApiResult<*>): Boolean = result.error() == null
}
