/*
 * One credit history entry. amount is a primitive int, so a missing value reads as 0 and is never
 * null, unlike the String fields.
 */
package co.valmera.app.data.model.credit;

public class CreditsHistory {
    private int amount;
    private String type;
    private String action;
    private String createdAt;

    public int getAmount() {
        return amount;
    }

    public String getType() {
        return type;
    }

    public String getAction() {
        return action;
    }

    public String getCreatedAt() {
        return createdAt;
    }
}
