/*
 * Holds a single boxed Integer responseStatus that callers may overwrite; it starts null unless
 * assigned, so check before unboxing.
 */
package co.valmera.app.data.model.wellenia.revampModels;

public class ItemYourScheduleCardResponseModel {
    private Integer responseStatus;

    public Integer getResponseStatus() {
        return responseStatus;
    }

    public void setResponseStatus(Integer responseStatus) {
        this.responseStatus = responseStatus;
    }
}
