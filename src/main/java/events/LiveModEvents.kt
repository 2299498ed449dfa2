/*
 * The live session's moderation events, sent on LiveSessionManager's event bus.
 */
package events

open class LiveModEvent

class SessionEndedEvent : LiveModEvent()

class OnlineCountEvent(val count: Int) : LiveModEvent()

class LiveModStartedEvent : LiveModEvent()

class LiveModStoppedEvent : LiveModEvent()

class ChatBlockedEvent : LiveModEvent()

class ChatUnblockedEvent : LiveModEvent()

class ChatEnabledEvent : LiveModEvent()

class ChatDisabledEvent : LiveModEvent()

/** A moderation status broadcast to the room: its flag, its code (98 chat, 108 moderation) and text. */
class ModStatusEvent(val status: Boolean, val code: Int, val message: String) : LiveModEvent()

class HandRaiseEnabledEvent : LiveModEvent()

class HandRaiseDisabledEvent : LiveModEvent()

class TimerTickEvent(val elapsedTime: String) : LiveModEvent()

/** The poll countdown, under the name the live session's view model uses. */
typealias OnPollTimerEvent = timer.TimerState
