/*
 * The attendance tab's name for the one bus event that tells a batch's screens its data changed.
 */
package bus

typealias ApiResponse = events.ApiResponse
