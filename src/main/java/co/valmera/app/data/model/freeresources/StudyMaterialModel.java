/*
 * Names a study material through three strings: its URL, the name of whoever created it, and its
 * own name.
 */
package co.valmera.app.data.model.freeresources;

public class StudyMaterialModel {
    private String batchStudyMaterialUrl;
    private String createdByName;
    private String name;

    public String getBatchStudyMaterialUrl() {
        return batchStudyMaterialUrl;
    }

    public String getCreatedByName() {
        return createdByName;
    }

    public String getName() {
        return name;
    }
}
