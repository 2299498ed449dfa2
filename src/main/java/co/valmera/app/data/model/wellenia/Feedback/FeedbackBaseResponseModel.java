package co.valmera.app.data.model.wellenia.Feedback;

public class FeedbackBaseResponseModel {
}
