/*
 * Stores one raw data String and a newPosition kept as text, with no setters.
 */
package co.valmera.app.data.model.wellenia.onboarding;

public class OnboardingProcessModel {
    private String data;
    private String newPosition;

    public String getData() {
        return data;
    }

    public String getNewPosition() {
        return newPosition;
    }
}
