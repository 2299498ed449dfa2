package co.valmera.app.data.model.hms

/** The pinned chat message in the session store: its text and the time it was pinned. */
class PinnedChatData(val m: String?, val t: String?)
