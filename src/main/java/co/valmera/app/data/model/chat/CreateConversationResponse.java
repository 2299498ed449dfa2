/*
 * Holds conversationDetail, whose only field is a conversationId string; both levels may be null
 * and need checking in turn.
 */
package co.valmera.app.data.model.chat;

public class CreateConversationResponse {
    private ConversationDetail conversationDetail;

    public ConversationDetail getConversationDetail() {
        return conversationDetail;
    }

    public static class ConversationDetail {
        private String conversationId;

        public String getConversationId() {
            return conversationId;
        }
    }
}
