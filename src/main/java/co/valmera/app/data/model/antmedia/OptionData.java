/*
 * One choice in a poll: its index and text can only be read, while the selected flag starts false
 * and changes through setSelected.
 */
package co.valmera.app.data.model.antmedia;

public class OptionData {
    private String index;
    private String text;
    private boolean isSelected;

    public String getIndex() {
        return index;
    }

    public String getText() {
        return text;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
