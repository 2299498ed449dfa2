package co.valmera.app.data.model.homework;

import java.util.ArrayList;

public class HomeworkListModel {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private ArrayList<Object> homework;

        public ArrayList<Object> getHomework() {
            return homework;
        }
    }
}
