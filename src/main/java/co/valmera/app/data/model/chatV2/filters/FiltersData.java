package co.valmera.app.data.model.chatV2.filters;

public class FiltersData {
}
