/*
 * Holds one unparsed data String and a newPosition kept as text, both read-only.
 */
package co.valmera.app.data.model.wellenia.webview;

public class WebViewBaseResponseModel {
    private String data;
    private String newPosition;

    public String getData() {
        return data;
    }

    public String getNewPosition() {
        return newPosition;
    }
}
