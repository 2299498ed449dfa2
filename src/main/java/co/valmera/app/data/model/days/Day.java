package co.valmera.app.data.model.days;

public class Day {
}
