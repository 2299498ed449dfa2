/*
 * Named by AppModule, which keeps one for the whole app.
 */
package app.util

class NumberUtils
