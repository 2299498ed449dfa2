/*
 * Wraps one SignedPayloadData, a class with no members; may be null.
 */
package co.valmera.app.data.model.bundlerecommendation;

public class SignedPayloadResponse {
    private SignedPayloadData data;

    public SignedPayloadData getData() {
        return data;
    }
}
