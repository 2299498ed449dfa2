/*
 * Holds a data String and a newPosition String, both only read through getters.
 */
package co.valmera.app.data.model.wellenia.FocusContent;

public class FocusContentBaseResponseModel {
    private String data;
    private String newPosition;

    public String getData() {
        return data;
    }

    public String getNewPosition() {
        return newPosition;
    }
}
