/*
 * The short name under which the first commit annotates Gson's field names.
 */
package xp

typealias c_2 = com.google.gson.annotations.SerializedName
