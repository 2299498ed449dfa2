/*
 * The short names under which the first commit calls Gson and its JsonElement.
 */
package com.google.gson

import java.lang.reflect.Type

typealias b_2 = Gson

fun Gson.B(src: Any?, typeOfSrc: Type): JsonElement = toJsonTree(src, typeOfSrc)

fun JsonElement.f(): JsonArray = asJsonArray
