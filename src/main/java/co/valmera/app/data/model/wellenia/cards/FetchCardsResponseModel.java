/*
 * Holds the feed's card list, reached as getData().getWithAuth().getCards(); nothing here sets any
 * level, so each may be null. Data also carries isFromRenderedData, a flag kept as a String rather
 * than a boolean. Each Card exposes a type, a query and a cacheKey, all strings and all read-only,
 * so a Card cannot be changed after it is filled.
 */
package co.valmera.app.data.model.wellenia.cards;

import java.util.ArrayList;

public class FetchCardsResponseModel {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String isFromRenderedData;
        private WithAuth withAuth;

        public String getIsFromRenderedData() {
            return isFromRenderedData;
        }

        public WithAuth getWithAuth() {
            return withAuth;
        }

        public static class WithAuth {
            private ArrayList<Card> cards;

            public ArrayList<Card> getCards() {
                return cards;
            }
        }
    }

    /** One slot of the feed: its kind (AppConstants.DynamicCardType) and the request that fills it. */
    public static class Card {
        private String type;
        private String query;
        private String cacheKey;

        public String getType() {
            return type;
        }

        public String getQuery() {
            return query;
        }

        public String getCacheKey() {
            return cacheKey;
        }
    }
}
