/*
 * Sent over the app's event bus when a batch was changed on another screen; the overview reloads.
 */
package events

class BatchUpdatedEvent
