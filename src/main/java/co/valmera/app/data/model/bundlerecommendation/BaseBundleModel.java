/*
 * Holds one Data value from this package; it may be null.
 */
package co.valmera.app.data.model.bundlerecommendation;

public class BaseBundleModel {
    private Data data;

    public Data getData() {
        return data;
    }
}
