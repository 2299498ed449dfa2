package co.valmera.app.data.model.antmedia;

/**
 * One chat line of a live session: who wrote it, its text and time, its type (98 a chat on/off
 * notice), the sender's id and a flag (for a notice, whether chat was turned on).
 */
public class Messages {
    private final String name;
    private final String message;
    private final String time;
    private final int type;
    private final String senderId;
    private final boolean status;

    public Messages(String name, String message, String time, int type, String senderId, boolean status) {
        this.name = name;
        this.message = message;
        this.time = time;
        this.type = type;
        this.senderId = senderId;
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public String getMessage() {
        return message;
    }

    public String getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public String getSenderId() {
        return senderId;
    }

    public boolean getStatus() {
        return status;
    }
}
