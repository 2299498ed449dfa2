package co.valmera.app.data.model.batch.settings;

public class DrasaVexModel {
    public static class DrasaVex {
    }
}
