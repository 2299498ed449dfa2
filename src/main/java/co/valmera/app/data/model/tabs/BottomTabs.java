package co.valmera.app.data.model.tabs;

public class BottomTabs {
    private String screen;

    public String getScreen() {
        return screen;
    }
}
