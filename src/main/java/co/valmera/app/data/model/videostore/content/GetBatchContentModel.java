/*
 * An empty class with no fields or methods, so instances hold nothing.
 */
package co.valmera.app.data.model.videostore.content;

public class GetBatchContentModel {
}
