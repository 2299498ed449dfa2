/*
 * Stand-in for the meeting SDK's messenger services, which send chatbot commands to the chat
 * server: here each command sent is kept in the sender's outbox, in the order sent.
 */
package com.belrozo.videobox.ptapp.mm

class ZoomMessenger {
    /** Shortcut actions by "robotJid/actionId/productType", as the chat server lists them. */
    val shortcutActions = mutableMapOf<String, String>()
    val sessions = mutableMapOf<String, ZoomChatSession>()

    fun getChatAppShrotcutAction(robotJid: String, actionId: String, productType: Int): String? =
        shortcutActions["$robotJid/$actionId/$productType"]

    fun getSessionById(sessionId: String): ZoomChatSession? = sessions[sessionId]
}

class ZoomChatSession {
    val outbox = mutableListOf<List<Any?>>()

    fun sendAddonCommand(content: String, extraData: String?): Boolean =
        outbox.add(listOf("addon", content, extraData))
}

class ZoomMessageTemplate {
    val outbox = mutableListOf<List<Any?>>()

    /** The id under which the chat server answers the last command; cleared when the card closes. */
    var webhookCallbackID: String? = null
        private set

    fun clearWebhookCallbackID() {
        webhookCallbackID = null
    }

    fun sendShortcutCommand(
        sessionId: String, robotJid: String, actionId: String, messageId: String, selectedValue: String?,
        appId: String, threadId: String?, sourceType: Int, extraInfo: String?
    ): String {
        outbox.add(listOf("shortcut", sessionId, robotJid, actionId, messageId, selectedValue, appId, threadId, sourceType, extraInfo))
        return callbackId(messageId)
    }

    fun sendButtonCommand(
        sessionId: String, robotJid: String, messageId: String, actionId: String, actionValue: String?, appId: String
    ): String {
        outbox.add(listOf("button", sessionId, robotJid, messageId, actionId, actionValue, appId))
        return callbackId(messageId)
    }

    private fun callbackId(messageId: String): String = "$messageId#${outbox.size}".also { webhookCallbackID = it }
}
