package co.valmera.app.data.network.retrofit;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import retrofit2.Response;

/**
 * A failed API call as the callers see it: an HTTP answer with an error status (its code and the
 * body the server sent), a network failure, or anything else that went wrong on the way.
 */
public class RetrofitException extends RuntimeException {

    public enum Kind { HTTP, NETWORK, UNEXPECTED }

    private final String url;
    private final int code;
    private final String errorBody;
    private final Kind kind;

    private RetrofitException(String message, String url, int code, String errorBody, Kind kind,
                              Throwable cause) {
        super(message, cause);
        this.url = url;
        this.code = code;
        this.errorBody = errorBody;
        this.kind = kind;
    }

    public static RetrofitException httpError(String url, Response<?> response) {
        String body = null;
        try {
            if (response.errorBody() != null) {
                body = response.errorBody().string();
            }
        } catch (IOException ignored) {
            // the status code still tells the caller what happened
        }
        String message = messageOf(body);
        return new RetrofitException(message != null ? message : response.code() + " " + response.message(),
                url, response.code(), body, Kind.HTTP, null);
    }

    public static RetrofitException networkError(IOException exception) {
        return new RetrofitException(exception.getMessage(), null, 0, null, Kind.NETWORK, exception);
    }

    public static RetrofitException unexpectedError(Throwable exception) {
        return new RetrofitException(exception.getMessage(), null, 0, null, Kind.UNEXPECTED, exception);
    }

    private static String messageOf(String body) {
        return fieldOf(body, "message");
    }

    private static String fieldOf(String body, String name) {
        if (body == null) {
            return null;
        }
        try {
            JsonElement json = JsonParser.parseString(body);
            if (json.isJsonObject()) {
                JsonObject object = json.getAsJsonObject();
                if (object.has(name) && object.get(name).isJsonPrimitive()) {
                    return object.get(name).getAsString();
                }
            }
        } catch (RuntimeException ignored) {
            // not JSON: there is no message to show
        }
        return null;
    }

    public String getUrl() {
        return url;
    }

    public Kind getKind() {
        return kind;
    }

    /** The HTTP status code, or 0 when no answer came. */
    public int getCode() {
        return code;
    }

    public int getStatusCode() {
        return code;
    }

    public int statusCode() {
        return code;
    }

    /** The body of the error answer as the server sent it. */
    public String getErrorBody() {
        return errorBody;
    }

    /** The "message" of the server's error answer, when it has one. */
    public String getErrorMessage() {
        return kind == Kind.HTTP ? messageOf(errorBody) : null;
    }

    public String errorMessage() {
        return getErrorMessage();
    }

    /** The "status" of the server's error answer: the server's maintenance state (UPDATE_MODE, INTERRUPTION) when it is in one. */
    public String getServerStatus() {
        return kind == Kind.HTTP ? fieldOf(errorBody, "status") : null;
    }

    public boolean isHttpError() {
        return kind == Kind.HTTP;
    }

    public boolean isNetworkError() {
        return kind == Kind.NETWORK;
    }

    public boolean isRetryable() {
        return kind == Kind.NETWORK;
    }

    public boolean isValidationError() {
        return kind == Kind.HTTP && (code == 400 || code == 422);
    }
}
