/*
 * Carries one unparsed data String and a newPosition that is stored as a String.
 */
package co.valmera.app.data.model.wellenia.revampModels;

public class DynamicScheduleCardResponseModel {
    private String data;
    private String newPosition;

    public String getData() {
        return data;
    }

    public String getNewPosition() {
        return newPosition;
    }
}
