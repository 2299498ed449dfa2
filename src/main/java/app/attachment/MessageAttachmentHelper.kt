/*
 * Named by AppModule, which binds AppMessageAttachmentHelper to it.
 */
package app.attachment

interface MessageAttachmentHelper
