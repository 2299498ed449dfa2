/*
 * Upload reply with a signed URL and a plain URL, both held as strings.
 */
package co.valmera.app.data.model.s3Upload;

public class UploadResponseModel {
    private String signedUrl;
    private String url;

    public String getSignedUrl() {
        return signedUrl;
    }

    public String getUrl() {
        return url;
    }
}
