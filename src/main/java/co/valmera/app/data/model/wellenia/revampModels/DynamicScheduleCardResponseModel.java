package co.valmera.app.data.model.wellenia.revampModels;

public class DynamicScheduleCardResponseModel {
}
