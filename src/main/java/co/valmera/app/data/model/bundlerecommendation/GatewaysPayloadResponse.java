/*
 * Wraps a list of GatewayMethodModel entries; the list itself may be null.
 */
package co.valmera.app.data.model.bundlerecommendation;

import java.util.ArrayList;

public class GatewaysPayloadResponse {
    private ArrayList<GatewayMethodModel> methods;

    public ArrayList<GatewayMethodModel> getMethods() {
        return methods;
    }
}
