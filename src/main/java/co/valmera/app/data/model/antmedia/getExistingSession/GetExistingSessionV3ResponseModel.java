/*
 * Declares a model type with no fields and no methods.
 */
package co.valmera.app.data.model.antmedia.getExistingSession;

public class GetExistingSessionV3ResponseModel {
}
