/*
 * Declares a model type with no fields and no methods.
 */
package co.valmera.app.data.model.base;

public class AddCoownerResponseV2 {
}
