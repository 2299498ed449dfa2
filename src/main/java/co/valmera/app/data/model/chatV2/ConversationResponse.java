/*
 * Empty class with no fields, methods or state of its own.
 */
package co.valmera.app.data.model.chatV2;

public class ConversationResponse {
}
