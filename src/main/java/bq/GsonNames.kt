/*
 * The short names under which the first commit calls Gson's toJsonTree and JsonElement's
 * getAsJsonArray.
 */
package bq

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import java.lang.reflect.Type

fun Gson.B(src: Any?, typeOfSrc: Type): JsonElement = toJsonTree(src, typeOfSrc)

fun JsonElement.f(): JsonArray = asJsonArray
