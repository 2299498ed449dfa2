/*
 * Wraps a Data object holding one boxed Boolean for student subscription, which is null when no
 * value is set.
 */
package co.valmera.app.data.model.hms.responseModel;

public class JoinHMSSessionResponseModel {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private Boolean isStudentSubscribed;

        public Boolean getIsStudentSubscribed() {
            return isStudentSubscribed;
        }
    }
}
