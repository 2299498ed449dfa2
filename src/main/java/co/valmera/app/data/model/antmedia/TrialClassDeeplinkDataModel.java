/*
 * Pairs a course id with a DeeplinkModel; both can only be read, and no setter or constructor
 * fills them.
 */
package co.valmera.app.data.model.antmedia;

import co.valmera.app.data.model.common.deeplink.DeeplinkModel;

public class TrialClassDeeplinkDataModel {
    private String courseId;
    private DeeplinkModel deeplink;

    public String getCourseId() {
        return courseId;
    }

    public DeeplinkModel getDeeplink() {
        return deeplink;
    }
}
