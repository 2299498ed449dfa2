/*
 * Generic holder whose one field, data of type T, is read-only here and may be null.
 */
package co.valmera.app.data.model.batch.list;

public class BatchDetailResponseModel<T> {
    private T data;

    public T getData() {
        return data;
    }
}
