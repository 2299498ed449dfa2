package requests

/**
 * The device a user joins a live session from.
 */
class DeviceInfo {
    var deviceName: String? = null
    var deviceType: String? = null
    var osVersion: String? = null
}
