/*
 * Holds a single language code as a Kotlin data class, so two instances are equal when their codes
 * match.
 */
package co.valmera.app.data.model

data class LocaleModel(val languageCode: String)
