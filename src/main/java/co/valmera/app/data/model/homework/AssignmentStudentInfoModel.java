/*
 * Extends StudentBaseModel with an attachments field kept as a single String, not a list.
 */
package co.valmera.app.data.model.homework;

import co.valmera.app.data.model.base.StudentBaseModel;

public class AssignmentStudentInfoModel extends StudentBaseModel {
    private String attachments;

    public String getAttachments() {
        return attachments;
    }
}
