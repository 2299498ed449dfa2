/*
 * The error of a call the user cancelled: nothing to show.
 */
package app.di

class CancelledError : Error()
