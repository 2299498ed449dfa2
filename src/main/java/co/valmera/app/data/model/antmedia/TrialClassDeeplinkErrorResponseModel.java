/*
 * Describes an error reply: a message and a nested Data part that holds one boxed logout value,
 * which callers must null-check before unboxing.
 */
package co.valmera.app.data.model.antmedia;

public class TrialClassDeeplinkErrorResponseModel {
    private Data data;
    private String message;

    public Data getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public static class Data {
        private Integer logout;

        public Integer getLogout() {
            return logout;
        }
    }
}
