/*
 * The announcements tab's names for the batch screens' bus events: the one BatchCodeEvent, and
 * the one event that tells a batch's screens its data changed (events.ApiResponse) as RefreshEvent.
 */
package lg

typealias BatchCodeEvent = events.BatchCodeEvent

typealias RefreshEvent = events.ApiResponse
