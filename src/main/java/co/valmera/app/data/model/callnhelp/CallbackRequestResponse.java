/*
 * No fields or methods are declared, so instances carry nothing.
 */
package co.valmera.app.data.model.callnhelp;

public class CallbackRequestResponse {
}
