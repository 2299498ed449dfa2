/*
 * Empty class; no fields, no methods, no state.
 */
package co.valmera.app.data.model.dynamicStore;

public class DynamicStoreTabsModel {
}
