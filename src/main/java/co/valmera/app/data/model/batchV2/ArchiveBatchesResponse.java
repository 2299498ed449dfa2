package co.valmera.app.data.model.batchV2;

public class ArchiveBatchesResponse {
    public static class ArchiveData {
    }
}
