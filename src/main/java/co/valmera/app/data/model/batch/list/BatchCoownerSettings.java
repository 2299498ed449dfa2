package co.valmera.app.data.model.batch.list;

public class BatchCoownerSettings {
    private Integer announcementPermission;
    private Integer attendancePermission;
    private String batchEditPermission;
    private Integer homeworkManagementPermission;
    private Integer resourceManagementPermission;
    private Integer studentManagementPermission;
    private Integer studyMaterialPermission;
    private String testPermission;

    public Integer getAnnouncementPermission() {
        return announcementPermission;
    }

    public Integer getAttendancePermission() {
        return attendancePermission;
    }

    public String getBatchEditPermission() {
        return batchEditPermission;
    }

    public Integer getHomeworkManagementPermission() {
        return homeworkManagementPermission;
    }

    public Integer getResourceManagementPermission() {
        return resourceManagementPermission;
    }

    public Integer getStudentManagementPermission() {
        return studentManagementPermission;
    }

    public Integer getStudyMaterialPermission() {
        return studyMaterialPermission;
    }

    public String getTestPermission() {
        return testPermission;
    }

    public enum PERMISSIONS {
    }
}
