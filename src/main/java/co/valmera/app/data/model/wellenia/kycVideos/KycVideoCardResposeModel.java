/*
 * Holds one unparsed data String plus a newPosition that is also a String.
 */
package co.valmera.app.data.model.wellenia.kycVideos;

public class KycVideoCardResposeModel {
    private String data;
    private String newPosition;

    public String getData() {
        return data;
    }

    public String getNewPosition() {
        return newPosition;
    }
}
