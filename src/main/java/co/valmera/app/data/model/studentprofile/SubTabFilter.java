/*
 * A filter identified only by a string key.
 */
package co.valmera.app.data.model.studentprofile;

public class SubTabFilter {
    private String key;

    public String getKey() {
        return key;
    }
}
