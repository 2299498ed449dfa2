/*
 * An assignment's name with the deeplink it opens; both may be null.
 */
package co.valmera.app.data.model.studentprofile.Assignment;

import co.valmera.app.data.model.common.deeplink.DeeplinkModel;

public class AssignmentModel {
    private String name;
    private DeeplinkModel deeplink;

    public String getName() {
        return name;
    }

    public DeeplinkModel getDeeplink() {
        return deeplink;
    }
}
