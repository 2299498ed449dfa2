package co.valmera.app.data.model.wellenia.cards;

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
            private String cards;

            public String getCards() {
                return cards;
            }
        }
    }
}
