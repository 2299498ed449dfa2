package co.valmera.app.data.model.wellenia.StaggeredText;

public class StaggeredTextBaseResponseModel {
}
