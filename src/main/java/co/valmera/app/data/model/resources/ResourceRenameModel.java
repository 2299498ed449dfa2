/*
 * Immutable result of a rename: the new name, the reply message and the list position of the
 * renamed item, all fixed by the constructor.
 */
package co.valmera.app.data.model.resources;

public class ResourceRenameModel {
    private final String updatedName;
    private final String responseMessage;
    /**
     * A primitive int, so a position is always present; nothing here stops a negative value.
     */
    private final int renamedItemPosition;

    public ResourceRenameModel(String updatedName, String responseMessage, int renamedItemPosition) {
        this.updatedName = updatedName;
        this.responseMessage = responseMessage;
        this.renamedItemPosition = renamedItemPosition;
    }

    public String getUpdatedName() {
        return updatedName;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public int getRenamedItemPosition() {
        return renamedItemPosition;
    }
}
