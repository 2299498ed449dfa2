/*
 * One fee transaction: its amount, instalment number and tax held as text, plus the tutor's name
 * in a nested Tutor object.
 */
package co.valmera.app.data.model.payments.transactions;

public class FeeTransaction {
    /**
     * Amounts and tax values are Strings, so any arithmetic must parse them first and must cope
     * with null.
     */
    private String discountedAmount;
    private Integer id;
    private String instalmentNumber;
    private String taxType;
    private String taxValue;
    private String transactionName;
    private Tutor tutor;

    public String getDiscountedAmount() {
        return discountedAmount;
    }

    public Integer getId() {
        return id;
    }

    public String getInstalmentNumber() {
        return instalmentNumber;
    }

    public String getTaxType() {
        return taxType;
    }

    public String getTaxValue() {
        return taxValue;
    }

    public String getTransactionName() {
        return transactionName;
    }

    public Tutor getTutor() {
        return tutor;
    }

    /**
     * Static nested type, so it can exist without a FeeTransaction instance.
     */
    public static class Tutor {
        private String name;

        public String getName() {
            return name;
        }
    }
}
