/*
 * What a view model hands its screen for one call: whether it succeeded, and its data when it did.
 */
package result

class Outcome<T> private constructor(private val success: Boolean, private val data: T?) {

    fun isSuccess(): Boolean = success

    fun getData(): T? = data

    companion object {
        fun <T> success(data: T?): Outcome<T> = Outcome(true, data)

        fun <T> failure(): Outcome<T> = Outcome(false, null)
    }
}
