/*
 * The bus event that tells a batch's screens the batch changed: one event with BatchUpdatedEvent.
 */
package bus

typealias BatchEvent = events.BatchUpdatedEvent
