/*
 * Gives d5.AppPreferences the name AppPreferences inside the prefs package.
 */
package prefs

typealias AppPreferences = d5.AppPreferences
