package co.valmera.app.data.model.bundlerecommendation;

public class CartResponseModel {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String gatewayOrderId;
        private String gatewayTimeout;
        private String orderId;

        public String getGatewayOrderId() {
            return gatewayOrderId;
        }

        public String getGatewayTimeout() {
            return gatewayTimeout;
        }

        public String getOrderId() {
            return orderId;
        }
    }
}
