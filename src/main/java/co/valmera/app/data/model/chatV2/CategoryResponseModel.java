/*
 * The outer class and its nested CategoryResponse both declare no members.
 */
package co.valmera.app.data.model.chatV2;

public class CategoryResponseModel {
    public static class CategoryResponse {
    }
}
