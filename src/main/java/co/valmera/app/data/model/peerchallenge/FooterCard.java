package co.valmera.app.data.model.peerchallenge;

public class FooterCard {
    private String deeplink;
    private String leftIcon;
    private String text;
    private String textColor;

    public String getDeeplink() {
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
