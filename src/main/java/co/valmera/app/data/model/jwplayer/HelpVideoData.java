/*
 * Describes a help video action: button text, a type string and a DeeplinkModel to follow, all
 * read-only here.
 */
package co.valmera.app.data.model.jwplayer;

import co.valmera.app.data.model.common.deeplink.DeeplinkModel;

public class HelpVideoData {
    private String buttonText;
    private String type;
    private DeeplinkModel deeplink;

    public String getButtonText() {
        return buttonText;
    }

    public String getType() {
        return type;
    }

    public DeeplinkModel getDeeplink() {
        return deeplink;
    }
}
