/*
 * Wraps a TrialClassDeeplinkDataModel in a single data field.
 */
package co.valmera.app.data.model.antmedia;

public class TrialClassDeeplinkResponseModel {
    private TrialClassDeeplinkDataModel data;

    public TrialClassDeeplinkDataModel getData() {
        return data;
    }
}
