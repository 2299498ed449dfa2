/*
 * Credit summary under one credit field: a history list of CreditsHistory, a boxed coinsPerStep
 * that may be null, and totalCredits and smsCoinsRatio held as Strings. Those two need parsing and
 * a null check before any arithmetic.
 */
package co.valmera.app.data.model.credit;

import java.util.ArrayList;

public class CreditsModel {
    private Credit credit;

    public Credit getCredit() {
        return credit;
    }

    public static class Credit {
        private Integer coinsPerStep;
        private ArrayList<CreditsHistory> creditsHistory;
        private String smsCoinsRatio;
        private String totalCredits;

        public Integer getCoinsPerStep() {
            return coinsPerStep;
        }

        public ArrayList<CreditsHistory> getCreditsHistory() {
            return creditsHistory;
        }

        public String getSmsCoinsRatio() {
            return smsCoinsRatio;
        }

        public String getTotalCredits() {
            return totalCredits;
        }
    }
}
