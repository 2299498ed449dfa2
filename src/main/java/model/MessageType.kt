package model

/** Whose a chat line is, stored by ordinal in Messages.type (98 is a chat on/off notice). */
enum class MessageType {
    INCOMING_MESSAGE, OUTGOING_MESSAGE
}
