package co.valmera.app.data.model.chatV2.events;

public class GlobalSocketEvent {
}
