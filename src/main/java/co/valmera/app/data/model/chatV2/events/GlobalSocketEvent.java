/*
 * Immutable pair of type and action strings, fixed by the constructor; null is accepted for
 * either.
 */
package co.valmera.app.data.model.chatV2.events;

public class GlobalSocketEvent {
    private final String type;
    private final String action;

    public GlobalSocketEvent(String type, String action) {
        this.type = type;
        this.action = action;
    }
}
