/*
 * Keeps the payload as a single raw data String, with a newPosition that is also a String, both
 * read-only.
 */
package co.valmera.app.data.model.wellenia.CourseListingCard;

public class CourseListingCardBaseResponseModel {
    private String data;
    private String newPosition;

    public String getData() {
        return data;
    }

    public String getNewPosition() {
        return newPosition;
    }
}
