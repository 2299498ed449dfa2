/*
 * Holds one DataCart value with gateway and order fields; may be null.
 */
package co.valmera.app.data.model.bundlerecommendation;

public class CartResponseModel {
    private DataCart data;

    public DataCart getData() {
        return data;
    }
}
