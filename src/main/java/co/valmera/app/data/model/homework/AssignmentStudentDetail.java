/*
 * One student's assignment detail: a title and a list of Attachment items, with the list returned
 * as the stored list itself.
 */
package co.valmera.app.data.model.homework;

import co.valmera.app.data.model.notices.history.Attachment;
import java.util.ArrayList;

public class AssignmentStudentDetail {
    private String title;
    private ArrayList<Attachment> attachments;

    public String getTitle() {
        return title;
    }

    public ArrayList<Attachment> getAttachments() {
        return attachments;
    }
}
