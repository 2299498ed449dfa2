package co.valmera.app.data.model.antmedia;

public class OptionData {
    private String index;

    public String getIndex() {
        return index;
    }
}
