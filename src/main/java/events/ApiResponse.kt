/*
 * Bus event: a screen changed the batch's data on the server, and lists showing it reload.
 */
package events

class ApiResponse
