/*
 * Empty class with no fields or methods and no state.
 */
package co.valmera.app.data.model.caretaker;

public class GetCaretakersModel {
}
