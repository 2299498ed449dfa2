/*
 * Payload with a heading, a division emblem and two nested lists, keys and value, each an outer
 * list of inner lists of Key. DivisionEmblem holds only text, and Heading adds its own text-only
 * Emblem.
 */
package co.valmera.app.data.model.bundlerecommendation;

import java.util.ArrayList;

public class Data {
    private DivisionEmblem divisionEmblem;
    private Heading heading;
    /**
     * keys and value share one type but are separate fields; nothing here links their sizes or
     * positions, so check each list's own bounds before indexing.
     */
    private ArrayList<ArrayList<Key>> keys;
    private ArrayList<ArrayList<Key>> value;

    public DivisionEmblem getDivisionEmblem() {
        return divisionEmblem;
    }

    public Heading getHeading() {
        return heading;
    }

    public ArrayList<ArrayList<Key>> getKeys() {
        return keys;
    }

    public ArrayList<ArrayList<Key>> getValue() {
        return value;
    }

    public static class DivisionEmblem {
        private String text;

        public String getText() {
            return text;
        }
    }

    public static class Heading {
        private Emblem emblem;
        private String text;

        public Emblem getEmblem() {
            return emblem;
        }

        public String getText() {
            return text;
        }

        public static class Emblem {
            private String text;

            public String getText() {
                return text;
            }
        }
    }
}
