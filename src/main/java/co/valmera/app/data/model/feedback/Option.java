/*
 * One answer choice of a feedback question: its text, an optional deeplink, and the id of a
 * follow-up question it leads to.
 */
package co.valmera.app.data.model.feedback;

import co.valmera.app.data.model.common.deeplink.DeeplinkModel;

public class Option {
    private String childQuestionId;
    private DeeplinkModel deeplinkModel;
    private String responseText;

    public String getChildQuestionId() {
        return childQuestionId;
    }

    public DeeplinkModel getDeeplinkModel() {
        return deeplinkModel;
    }

    public String getResponseText() {
        return responseText;
    }
}
