/*
 * Sent on the app's event bus when a batch's tests must load again.
 */
package events

class RefreshTestsEvent
