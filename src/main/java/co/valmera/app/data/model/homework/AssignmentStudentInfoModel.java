package co.valmera.app.data.model.homework;

public class AssignmentStudentInfoModel {
    private String attachments;

    public String getAttachments() {
        return attachments;
    }
}
