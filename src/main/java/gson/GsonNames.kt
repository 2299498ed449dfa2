/*
 * The short names under which the first commit calls Gson's JSON tree.
 */
package gson

typealias JsonObject = com.google.gson.JsonObject

typealias JsonArray = com.google.gson.JsonArray
