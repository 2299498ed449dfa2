/*
 * An empty class; it has no fields or methods and holds no data.
 */
package co.valmera.app.data.model.videostore.recommendCourse;

public class RecommendUserResponseModel {
}
