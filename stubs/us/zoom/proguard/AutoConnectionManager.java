/*
 * Stand-in for the meeting SDK's record of whether the app is projected to a car.
 */
package us.zoom.proguard;

public final class AutoConnectionManager {
    private static final AutoConnectionManager INSTANCE = new AutoConnectionManager();
    private volatile boolean autoConnected;

    public static AutoConnectionManager getInstance() {
        return INSTANCE;
    }

    public void setIsAutoConnected(boolean autoConnected) {
        this.autoConnected = autoConnected;
    }
}
