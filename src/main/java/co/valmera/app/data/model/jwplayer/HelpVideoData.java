package co.valmera.app.data.model.jwplayer;

public class HelpVideoData {
    private String buttonText;
    private String type;

    public String getButtonText() {
        return buttonText;
    }

    public String getType() {
        return type;
    }
}
