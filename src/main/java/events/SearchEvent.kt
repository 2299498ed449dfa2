/*
 * The batch-code change under the name the homework list listens for: the one BatchCodeEvent,
 * whose code it reads as batchId.
 */
package events

typealias SearchEvent = BatchCodeEvent

val BatchCodeEvent.batchId: String? get() = batchCode
