package xa

import requests.DeviceInfo

/**
 * Body of the live-session join call (v3): the session, the joining entity and the device.
 */
class JoinSessionRequest(val entityName: String?, val rejoin: Int?, val sessionId: Int?) {
    var deviceDetails: DeviceInfo? = null
}
