/*
 * Stand-in for the meeting SDK's listener list: keeps each listener once, in the order added.
 */
package us.zoom.core.data;

import java.util.ArrayList;
import java.util.List;

import us.zoom.core.interfaces.IListener;

public class ListenerList {
    private final List<IListener> listeners = new ArrayList<>();

    public synchronized void add(IListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void remove(IListener listener) {
        listeners.remove(listener);
    }

    public synchronized IListener[] getAll() {
        return listeners.toArray(new IListener[0]);
    }
}
