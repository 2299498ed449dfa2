/*
 * Holds a single raw data String and nothing else.
 */
package co.valmera.app.data.model.wellenia.safetynet;

public class SafetyNetBaseResponseModel {
    private String data;

    public String getData() {
        return data;
    }
}
