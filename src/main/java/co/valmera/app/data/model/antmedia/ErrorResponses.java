package co.valmera.app.data.model.antmedia;

/** A failed live-session call: the server's message and which call failed (0 join, 1 start, 2 end, 3 course). */
public class ErrorResponses {
    private final String message;
    private final int code;

    public ErrorResponses(String message, int code) {
        this.message = message;
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }
}
