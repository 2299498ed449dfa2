/*
 * Gson's JsonArray under the name the folder view model imports.
 */
package json

typealias JsonArray = com.google.gson.JsonArray
