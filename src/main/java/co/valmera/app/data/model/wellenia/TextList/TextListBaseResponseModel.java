package co.valmera.app.data.model.wellenia.TextList;

public class TextListBaseResponseModel {
}
