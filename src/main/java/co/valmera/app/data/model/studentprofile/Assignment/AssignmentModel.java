package co.valmera.app.data.model.studentprofile.Assignment;

public class AssignmentModel {
    private String deeplink;

    public String getDeeplink() {
        return deeplink;
    }
}
