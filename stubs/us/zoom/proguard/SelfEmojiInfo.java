/*
 * Stand-in for the meeting SDK's custom emoji entry of a draft; DraftBean only holds it.
 */
package us.zoom.proguard;

public class SelfEmojiInfo {
}
