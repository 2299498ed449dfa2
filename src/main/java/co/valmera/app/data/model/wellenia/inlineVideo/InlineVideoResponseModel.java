package co.valmera.app.data.model.wellenia.inlineVideo;

public class InlineVideoResponseModel {
}
