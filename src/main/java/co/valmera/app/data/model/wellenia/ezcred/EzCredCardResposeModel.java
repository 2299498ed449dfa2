/*
 * Holds a raw data String and a newPosition String, both only read through getters.
 */
package co.valmera.app.data.model.wellenia.ezcred;

public class EzCredCardResposeModel {
    private String data;
    private String newPosition;

    public String getData() {
        return data;
    }

    public String getNewPosition() {
        return newPosition;
    }
}
