package co.valmera.app.data.model.wellenia.FocusContent;

public class FocusContentBaseResponseModel {
}
