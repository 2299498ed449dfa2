/*
 * Holds the title and description text of a popup; both can only be read and are null when not
 * set.
 */
package co.valmera.app.data.model.antmedia.createSessionRM;

public class LivePurchasePopupModel {
    private String title;
    private String description;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
