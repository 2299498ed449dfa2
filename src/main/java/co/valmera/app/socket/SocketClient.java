/*
 * The app's live connection to its server: events go out as JSON on one WebSocket, opened at the
 * server's socket path on the first event.
 */
package co.valmera.app.socket;

import com.google.gson.Gson;

import co.valmera.app.data.model.chatV2.events.GlobalSocketEvent;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Holds at most one WebSocket at a time, and both methods that touch it are synchronized, so a
 * sending thread and the socket's listener thread never change the field together.
 */
public class SocketClient {

    private final String url;
    private final Gson gson = new Gson();
    private WebSocket socket;

    public SocketClient(String baseUrl) {
        this.url = baseUrl + "socket";
    }

    /**
     * The socket opens on the first event, and again after it was dropped. A send that returns
     * false (the socket is closing or closed, or its queue is full) drops it, so the next event
     * opens a new one.
     */
    public synchronized void sendEvent(GlobalSocketEvent event) {
        if (socket == null) {
            socket = new OkHttpClient().newWebSocket(new Request.Builder().url(url).build(), new WebSocketListener() {
                @Override
                public void onClosing(WebSocket webSocket, int code, String reason) {
                    // 1000 is the WebSocket normal-closure code; answering the server's close
                    // finishes the closing handshake.
                    webSocket.close(1000, null);
                    clear(webSocket);
                }

                @Override
                public void onClosed(WebSocket webSocket, int code, String reason) {
                    clear(webSocket);
                }

                @Override
                public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                    clear(webSocket);
                }
            });
        }
        if (!socket.send(gson.toJson(event))) {
            socket = null;
        }
    }

    private synchronized void clear(WebSocket webSocket) {
        // Only the current socket is cleared, so a late callback from an older socket leaves a
        // newer one alone.
        if (socket == webSocket) {
            socket = null;
        }
    }
}
