/*
 * Stores one unparsed data String plus a String newPosition, both read-only.
 */
package co.valmera.app.data.model.wellenia.ShareCard;

public class ShareCardBaseResponseModel {
    private String data;
    private String newPosition;

    public String getData() {
        return data;
    }

    public String getNewPosition() {
        return newPosition;
    }
}
