package co.valmera.app.data.model.grow.posters;

import java.util.ArrayList;

public class PostersModel {
    private ArrayList<Poster> data;
    /** Not in the answer: set by the view model, true when the page starts the list afresh. */
    private boolean toClear;

    public ArrayList<Poster> getData() {
        return data;
    }

    public boolean getToClear() {
        return toClear;
    }

    public void setToClear(boolean toClear) {
        this.toClear = toClear;
    }

    public static class Poster {
        private String name;
        private String imageUrl;

        public String getName() {
            return name;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }
}
