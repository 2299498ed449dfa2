/*
 * Gson's JsonArray under the name the request builders use.
 */
package json

typealias JsonArrayBuilder = com.google.gson.JsonArray
