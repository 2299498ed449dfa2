/*
 * Stand-in for the meeting SDK's chat robot plumbing: the repository contract, the command events
 * that a chatbot card sends, and the messenger instance that hands out the messenger services.
 */
package us.zoom.proguard

import com.belrozo.videobox.ptapp.mm.ZoomMessageTemplate
import com.belrozo.videobox.ptapp.mm.ZoomMessenger
import java.util.function.Supplier

interface RobotRepository {
    fun handleEvent(envelope: CommandEnvelope<out EventPayload>)
    fun clearWebhookCallback()
    fun getShortcutAction(robotJid: String, actionId: String, productType: Int): String?
}

interface EventPayload

class CommandEnvelope<T : EventPayload>(val payload: T, val eventType: Int)

class ShortcutEvent(val command: ShortcutCommandData) : EventPayload

class ButtonEvent(val command: ButtonCommandData) : EventPayload

class AddonEvent(val command: AddonCommandData) : EventPayload

class ShortcutCommandData(
    val sessionId: String,
    val robotJid: String,
    val actionId: String,
    val messageId: String,
    val selectedValue: Supplier<String?>,
    val appId: String,
    val threadId: String?,
    val sourceType: Int,
    val extraInfo: String?
)

class ButtonCommandData(
    val sessionId: String,
    val robotJid: String,
    val messageId: String,
    val actionId: String,
    val actionValue: String?,
    val appId: String
)

class AddonCommandData(val sessionId: String, val content: String, val extraData: String?)

class MessengerInstance(val zoomMessenger: ZoomMessenger?, val zoomMessageTemplate: ZoomMessageTemplate?)
