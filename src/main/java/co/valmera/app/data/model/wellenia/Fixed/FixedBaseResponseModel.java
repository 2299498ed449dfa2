package co.valmera.app.data.model.wellenia.Fixed;

public class FixedBaseResponseModel {
}
