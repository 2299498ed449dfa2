package co.valmera.app.data.model.wellenia.courseIn;

public class CategoryItem {
}
