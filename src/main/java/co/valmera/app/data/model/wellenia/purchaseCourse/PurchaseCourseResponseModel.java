/*
 * Keeps the payload unparsed in a data String, beside a String newPosition.
 */
package co.valmera.app.data.model.wellenia.purchaseCourse;

public class PurchaseCourseResponseModel {
    private String data;
    private String newPosition;

    public String getData() {
        return data;
    }

    public String getNewPosition() {
        return newPosition;
    }
}
