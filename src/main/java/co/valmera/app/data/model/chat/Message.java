package co.valmera.app.data.model.chat;

public class Message {
    private String attachmentUrl;
    private String message;
    private String messageType;

    public String getAttachmentUrl() {
        return attachmentUrl;
    }

    public String getMessage() {
        return message;
    }

    public String getMessageType() {
        return messageType;
    }
}
