package co.valmera.app.data.model.credit;

public class CreditsHistory {
    private String amount;

    public String getAmount() {
        return amount;
    }
}
