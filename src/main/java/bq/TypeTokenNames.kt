/*
 * The short name under which the first commit subclasses Gson's TypeToken.
 */
package bq

typealias a_2<T> = com.google.gson.reflect.TypeToken<T>
