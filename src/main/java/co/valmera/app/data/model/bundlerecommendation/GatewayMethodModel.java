/*
 * One payment method as a code string and a name string; either may be null.
 */
package co.valmera.app.data.model.bundlerecommendation;

public class GatewayMethodModel {
    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
