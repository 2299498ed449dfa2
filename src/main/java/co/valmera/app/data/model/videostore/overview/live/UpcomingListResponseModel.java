/*
 * Declares an empty class: no fields, no methods, and nothing stored.
 */
package co.valmera.app.data.model.videostore.overview.live;

public class UpcomingListResponseModel {
}
