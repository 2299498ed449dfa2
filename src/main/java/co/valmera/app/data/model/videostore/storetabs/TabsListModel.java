/*
 * Declares an empty class with no fields or methods, so it carries nothing.
 */
package co.valmera.app.data.model.videostore.storetabs;

public class TabsListModel {
}
