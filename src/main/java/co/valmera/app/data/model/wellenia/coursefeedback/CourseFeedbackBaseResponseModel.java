package co.valmera.app.data.model.wellenia.coursefeedback;

public class CourseFeedbackBaseResponseModel {
}
