/*
 * Holds a publish or unpublish reply: a message and a nested model whose isOpenModal flag is kept
 * as a String, so compare its text rather than expect a boolean.
 */
package co.valmera.app.data.model.videostore.overview;

public class PublishUnpublishResponseModel {
    private String message;
    private PublishUnpublishModel publishUnpublishModel;

    public String getMessage() {
        return message;
    }

    public PublishUnpublishModel getPublishUnpublishModel() {
        return publishUnpublishModel;
    }

    public static class PublishUnpublishModel {
        private String isOpenModal;

        public String getIsOpenModal() {
            return isOpenModal;
        }
    }
}
