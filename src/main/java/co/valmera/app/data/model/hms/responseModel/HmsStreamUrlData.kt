package co.valmera.app.data.model.hms.responseModel

/** Body asking for a session's stream URL. */
class HmsStreamUrlData(val sessionId: String, val url: String)
