/*
 * Empty class that declares no fields or methods, so it holds no data.
 */
package co.valmera.app.data.model.offline;

public class OfflineActivityResponse {
}
