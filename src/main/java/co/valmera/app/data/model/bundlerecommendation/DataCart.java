/*
 * Payment gateway settings and identifiers for one order: config, key, notes, gateway order id,
 * timeout and prefill data, plus orderId held apart from gatewayOrderId. All are Strings except
 * gatewayTimeout, a boxed Integer that may be null and must be checked before unboxing.
 */
package co.valmera.app.data.model.bundlerecommendation;

public class DataCart {
    private String gatewayConfig;
    private String gatewayKey;
    private String gatewayNotes;
    private String gatewayOrderId;
    private Integer gatewayTimeout;
    private String orderId;
    private String prefillData;

    public String getGatewayConfig() {
        return gatewayConfig;
    }

    public String getGatewayKey() {
        return gatewayKey;
    }

    public String getGatewayNotes() {
        return gatewayNotes;
    }

    public String getGatewayOrderId() {
        return gatewayOrderId;
    }

    public Integer getGatewayTimeout() {
        return gatewayTimeout;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPrefillData() {
        return prefillData;
    }
}
