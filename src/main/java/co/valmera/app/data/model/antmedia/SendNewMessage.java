/*
 * Holds one boxed privateChatState flag, which may be null.
 */
package co.valmera.app.data.model.antmedia;

public class SendNewMessage {
    private Boolean privateChatState;

    public Boolean getPrivateChatState() {
        return privateChatState;
    }
}
