/*
 * Wraps a GlobalFolderDataModel, reached through getData, with no setter.
 */
package co.valmera.app.data.model.liveClasses;

public class GlobalFolderListResponseModel {
    private GlobalFolderDataModel data;

    public GlobalFolderDataModel getData() {
        return data;
    }
}
