package co.valmera.app.data.model.hms

/** The session's moderation state as saved on the server: the tutor's status words and the values. */
class MetaDataStateFromDB(val peer: Peer, val values: HMSMetaDataValues)

class Peer(val isPrivateChatOnly: Boolean, val chat: String, val mic: String, val cam: String)
