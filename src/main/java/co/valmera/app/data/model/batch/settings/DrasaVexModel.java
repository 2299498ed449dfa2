package co.valmera.app.data.model.batch.settings;

public class DrasaVexModel {
}
