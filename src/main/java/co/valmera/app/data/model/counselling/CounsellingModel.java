/*
 * Empty class with no fields or methods, carrying no data.
 */
package co.valmera.app.data.model.counselling;

public class CounsellingModel {
}
