/*
 * Sent over the app's event bus when a batch's code changes; the batch tabs read the new code
 * from it.
 */
package events

class BatchCodeEvent(val batchCode: String?)
