/*
 * Feeds OpenWebviewForRobotRepository envelopes of each command kind and checks where each one
 * lands. Shortcut and button commands are recorded in the template's outbox, and add-on commands
 * in the chat session's outbox. The button repeated with 3 and the add-on for session "gone" leave
 * no entry. The test also checks the shortcut action lookup and the clearing of the webhook
 * callback id.
 */
package us.zoom.zmsg.repository

import com.belrozo.videobox.ptapp.mm.ZoomChatSession
import com.belrozo.videobox.ptapp.mm.ZoomMessageTemplate
import com.belrozo.videobox.ptapp.mm.ZoomMessenger
import java.util.function.Supplier
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import us.zoom.proguard.AddonCommandData
import us.zoom.proguard.AddonEvent
import us.zoom.proguard.ButtonCommandData
import us.zoom.proguard.ButtonEvent
import us.zoom.proguard.CommandEnvelope
import us.zoom.proguard.MessengerInstance
import us.zoom.proguard.ShortcutCommandData
import us.zoom.proguard.ShortcutEvent

@RunWith(RobolectricTestRunner::class)
class OpenWebviewForRobotRepositoryTest {

    @Test
    fun theRepositorySendsEachCommandType() {
        val session = ZoomChatSession()
        val messenger = ZoomMessenger().apply {
            sessions["s1"] = session
            shortcutActions["bot/act/1"] = "open"
        }
        val template = ZoomMessageTemplate()
        val repository = OpenWebviewForRobotRepository(MessengerInstance(messenger, template))
        val button = ButtonEvent(ButtonCommandData("s1", "bot", "m2", "act2", "yes", "app"))

        repository.handleEvent(CommandEnvelope(ShortcutEvent(
            ShortcutCommandData("s1", "bot", "act", "m1", Supplier { "v" }, "app", null, 2, null)), 1))
        repository.handleEvent(CommandEnvelope(button, 2))
        repository.handleEvent(CommandEnvelope(AddonEvent(AddonCommandData("s1", "{}", "x")), 3))
        // The same button in an envelope numbered 3 is not recorded a second time.
        repository.handleEvent(CommandEnvelope(button, 3))
        // Session "gone" is not in the messenger's sessions, and no add-on is recorded for it.
        repository.handleEvent(CommandEnvelope(AddonEvent(AddonCommandData("gone", "{}", null)), 3))

        assertEquals(listOf(
            listOf("shortcut", "s1", "bot", "act", "m1", "v", "app", null, 2, null),
            listOf("button", "s1", "bot", "m2", "act2", "yes", "app")), template.outbox)
        assertEquals(listOf(listOf("addon", "{}", "x")), session.outbox)
        // The action is read from the messenger's shortcutActions under "bot/act/1", built from
        // the robot, the action and the number 1.
        assertEquals("open", repository.getShortcutAction("bot", "act", 1))
        repository.clearWebhookCallback()
        assertNull(template.webhookCallbackID)
    }
}
