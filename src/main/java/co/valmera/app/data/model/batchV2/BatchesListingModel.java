package co.valmera.app.data.model.batchV2;

public class BatchesListingModel {
}
