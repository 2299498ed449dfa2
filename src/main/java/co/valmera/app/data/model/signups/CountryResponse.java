package co.valmera.app.data.model.signups;

public class CountryResponse {
}
