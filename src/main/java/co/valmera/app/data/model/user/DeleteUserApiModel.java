/*
 * An empty class; with no fields or methods its instances hold nothing.
 */
package co.valmera.app.data.model.user;

public class DeleteUserApiModel {
}
