/*
 * A named tax option whose value is a boxed Integer that may be null.
 */
package co.valmera.app.data.model.base;

public class TaxGstModel {
    private String name;
    private Integer value;

    public String getName() {
        return name;
    }

    public Integer getValue() {
        return value;
    }
}
