/*
 * Stand-in for the meeting SDK's marker interface of listeners kept in a ListenerList.
 */
package us.zoom.core.interfaces;

public interface IListener {
}
