package co.valmera.app.data.model.bundlerecommendation;

public class SignedPayloadResponse {
    private String data;

    public String getData() {
        return data;
    }
}
