/*
 * A call that failed with something other than an API error, carrying what was thrown.
 */
package app.di

class ExceptionError(val exception: Throwable?) : Error(exception?.message, exception)
