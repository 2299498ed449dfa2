package co.valmera.app.ui.live.events

/** What a tutor picked in a chat line's menu: pin the line, or block (or unblock) its author. */
sealed class ChatOptionClickEvents {
    class Pin(val message: String) : ChatOptionClickEvents()
    class BlockUser(val userId: String, val userName: String?) : ChatOptionClickEvents()
}
