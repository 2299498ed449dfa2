package co.valmera.app.data.model.freeresources;

public class FolderDetailModel {
    private FolderDetailModel.FolderDetail folderDetail;

    public FolderDetailModel.FolderDetail getFolderDetail() {
        return folderDetail;
    }

    public static class FolderDetail {
    }
}
