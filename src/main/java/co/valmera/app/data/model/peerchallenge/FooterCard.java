/*
 * A footer row: text, its colour, a left icon and a deeplink for where a tap leads, all readable
 * through getters only.
 */
package co.valmera.app.data.model.peerchallenge;

import co.valmera.app.data.model.common.deeplink.DeeplinkModel;

public class FooterCard {
    private DeeplinkModel deeplink;
    private String leftIcon;
    private String text;
    private String textColor;

    public DeeplinkModel getDeeplink() {
        return deeplink;
    }

    public String getLeftIcon() {
        return leftIcon;
    }

    public String getText() {
        return text;
    }

    public String getTextColor() {
        return textColor;
    }
}
