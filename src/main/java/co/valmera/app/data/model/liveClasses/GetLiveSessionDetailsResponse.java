/*
 * Wraps a status string and a Data object whose only field, isTextAnimation, is an Integer flag
 * rather than a Boolean.
 */
package co.valmera.app.data.model.liveClasses;

public class GetLiveSessionDetailsResponse {
    private Data data;
    private String status;

    public Data getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }

    public static class Data {
        private Integer isTextAnimation;

        public Integer getIsTextAnimation() {
            return isTextAnimation;
        }
    }
}
