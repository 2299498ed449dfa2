/*
 * A bottom tab named by its screen string, which only the constructor can set.
 */
package co.valmera.app.data.model.tabs;

public class BottomTabs {
    private String screen;

    public BottomTabs() {
    }

    public BottomTabs(String screen) {
        this.screen = screen;
    }

    public String getScreen() {
        return screen;
    }
}
