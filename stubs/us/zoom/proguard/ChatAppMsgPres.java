/*
 * Stand-in for the meeting SDK's chat app presentation of a draft; DraftBean only holds it.
 */
package us.zoom.proguard;

public class ChatAppMsgPres {
}
