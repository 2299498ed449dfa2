/*
 * Describes a call-to-action: its label text, a DeeplinkModel target, an isExistingSession flag
 * kept as a String, and a CreditsExhaustedPrompt with a title, a message and button text. Every
 * field is read-only here, and nothing in either class assigns one, so each may be null.
 */
package co.valmera.app.data.model.wellenia;

import co.valmera.app.data.model.common.deeplink.DeeplinkModel;

public class CTAModel {
    private CreditsExhaustedPrompt creditsExhaustedPrompt;
    private DeeplinkModel deeplink;
    private String isExistingSession;
    private String text;

    public CreditsExhaustedPrompt getCreditsExhaustedPrompt() {
        return creditsExhaustedPrompt;
    }

    public DeeplinkModel getDeeplink() {
        return deeplink;
    }

    public String getIsExistingSession() {
        return isExistingSession;
    }

    public String getText() {
        return text;
    }

    public static class CreditsExhaustedPrompt {
        private String buttonText;
        private String message;
        private String title;

        public String getButtonText() {
            return buttonText;
        }

        public String getMessage() {
            return message;
        }

        public String getTitle() {
            return title;
        }
    }
}
