/*
 * The state of a Resource: a call on its way, answered, or failed.
 */
package co.valmera.app.ui.base

enum class Status {
    LOADING,
    SUCCESS,
    ERROR
}
