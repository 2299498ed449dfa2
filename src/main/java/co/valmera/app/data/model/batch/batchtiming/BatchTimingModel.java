package co.valmera.app.data.model.batch.batchtiming;

public class BatchTimingModel {
}
