/*
 * Holds a cart-subscription reply in a nested data model with a message text and a showMessage
 * flag kept as a String; nothing here sets them, so either may be null.
 */
package co.valmera.app.data.model.videostore.overview;

public class SubscribeCartResponseModel {
    private SubscribeCartDataModel subscribeCartDataModel;

    public SubscribeCartDataModel getSubscribeCartDataModel() {
        return subscribeCartDataModel;
    }

    public static class SubscribeCartDataModel {
        private String messageText;
        private String showMessage;

        public String getMessageText() {
            return messageText;
        }

        public String getShowMessage() {
            return showMessage;
        }
    }
}
