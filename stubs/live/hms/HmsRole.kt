/*
 * Stand-in for the 100ms SDK's role model (live.hms.video.sdk.models.role): a role by its name.
 */
package live.hms.video.sdk.models.role

class HMSRole(val name: String)
