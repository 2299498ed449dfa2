/*
 * Named by AppModule, which binds AppContentHelper to it.
 */
package app.content

interface ContentHelper
