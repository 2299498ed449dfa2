/*
 * Sent on the app's event bus when the batch lists must load again.
 */
package events

class RefreshBatchesEvent
