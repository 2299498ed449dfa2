/*
 * Wraps a Data object whose single field gives the active student count as a String rather than a
 * number.
 */
package co.valmera.app.data.model.hms.responseModel;

public class HybridSessionStudentCount {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String activeStudents;

        public String getActiveStudents() {
            return activeStudents;
        }
    }
}
