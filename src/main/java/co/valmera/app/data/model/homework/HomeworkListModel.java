/*
 * Wraps one HomeworkList, reached through getData, with no setter.
 */
package co.valmera.app.data.model.homework;

public class HomeworkListModel {
    private HomeworkList data;

    public HomeworkList getData() {
        return data;
    }
}
