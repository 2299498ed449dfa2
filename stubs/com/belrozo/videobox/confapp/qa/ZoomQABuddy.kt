/*
 * Stand-in for the meeting SDK's Q&A attendee (a view-only user), which carries its own raised-hand
 * time.
 */
package com.belrozo.videobox.confapp.qa

class ZoomQABuddy(val raiseHandTimestamp: Long)
