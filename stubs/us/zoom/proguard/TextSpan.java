/*
 * Stand-in for the meeting SDK's text span of a draft (style range); DraftBean only holds it.
 */
package us.zoom.proguard;

public class TextSpan {
}
