/*
 * Stand-in for the meeting SDK's base of its native event sinks: remembers whether the sink has
 * been initialised.
 */
package us.zoom.proguard;

public abstract class BaseSinkUI {
    private boolean initialized;

    public void initialize() {
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }
}
