/*
 * The name under which the broadcast presenter builds a Gson JsonArray.
 */
package app.json

typealias JsonArrayBuilder = com.google.gson.JsonArray
