/*
 * An empty class: no fields, no methods, and so no data.
 */
package co.valmera.app.data.model.wallet;

public class WalletBalanceResponseModel {
}
