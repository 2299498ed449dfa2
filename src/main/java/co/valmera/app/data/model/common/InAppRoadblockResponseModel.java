/*
 * No fields or methods are declared; instances hold nothing.
 */
package co.valmera.app.data.model.common;

public class InAppRoadblockResponseModel {
}
