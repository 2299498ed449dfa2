/*
 * An empty class with no fields, constructors or methods of its own.
 */
package co.valmera.app.ui.common.videostore.batchdetail.overview;

public class AddShipmentAddressModel {
}
