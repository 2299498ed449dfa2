/*
 * Turns robot command events into calls on the messenger's template and session services.
 * handleEvent switches on the envelope's event type, casts the payload to the matching event
 * class, and passes its command to a private sender. A payload of the wrong class or an unknown
 * event type is dropped silently. The ZoomMessenger and ZoomMessageTemplate are taken from the
 * MessengerInstance lazily, once, on first use. When either is null, every call does nothing or
 * returns null.
 */
package us.zoom.zmsg.repository

import com.belrozo.videobox.ptapp.mm.ZoomMessageTemplate
import com.belrozo.videobox.ptapp.mm.ZoomMessenger
import us.zoom.proguard.AddonCommandData
import us.zoom.proguard.AddonEvent
import us.zoom.proguard.ButtonCommandData
import us.zoom.proguard.ButtonEvent
import us.zoom.proguard.CommandEnvelope
import us.zoom.proguard.EventPayload
import us.zoom.proguard.MessengerInstance
import us.zoom.proguard.RobotRepository
import us.zoom.proguard.ShortcutCommandData
import us.zoom.proguard.ShortcutEvent

class OpenWebviewForRobotRepository(
    private val inst: MessengerInstance
) : RobotRepository {

    /**
     * Kotlin's lazy also caches a null result, so it is never fetched again for this repository's
     * lifetime.
     */
    private val messengerService by lazy {
        inst.zoomMessenger
    }
    private val templateService by lazy {
        inst.zoomMessageTemplate
    }

    private val messenger: ZoomMessenger?
        get() = messengerService

    private val template: ZoomMessageTemplate?
        get() = templateService

    override fun handleEvent(envelope: CommandEnvelope<out EventPayload>) {
        val payload = envelope.payload
        // Event types 0 and 1 carry shortcut commands, 2 button commands, 3 addon commands.
        when (envelope.eventType) {
            0, 1 -> {
                val shortcutEvent = payload as? ShortcutEvent
                shortcutEvent?.let { sendShortcutCommand(it.command) }
            }
            2 -> {
                val buttonEvent = payload as? ButtonEvent
                buttonEvent?.let { sendButtonCommand(it.command) }
            }
            3 -> {
                val addonEvent = payload as? AddonEvent
                addonEvent?.let { sendAddonCommand(it.command) }
            }
        }
    }

    override fun clearWebhookCallback() {
        template?.clearWebhookCallbackID()
    }

    /**
     * Returns null when the messenger is null, and callers cannot tell that apart from a missing
     * action.
     */
    override fun getShortcutAction(robotJid: String, actionId: String, productType: Int): String? {
        return messenger?.getChatAppShrotcutAction(robotJid, actionId, productType)
    }

    private fun sendShortcutCommand(command: ShortcutCommandData) {
        template?.sendShortcutCommand(
            command.sessionId,
            command.robotJid,
            command.actionId,
            command.messageId,
            command.selectedValue.get(),
            command.appId,
            command.threadId,
            command.sourceType,
            command.extraInfo
        )
    }

    private fun sendButtonCommand(command: ButtonCommandData) {
        // The argument order differs from sendShortcutCommand: messageId comes before actionId
        // here.
        template?.sendButtonCommand(
            command.sessionId,
            command.robotJid,
            command.messageId,
            command.actionId,
            command.actionValue,
            command.appId,
        )
    }

    private fun sendAddonCommand(command: AddonCommandData) {
        // If no session matches the command's id, nothing is sent and no error is raised.
        messenger
            ?.getSessionById(command.sessionId)
            ?.sendAddonCommand(command.content, command.extraData)
    }
}
