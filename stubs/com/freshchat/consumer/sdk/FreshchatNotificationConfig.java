/*
 * Stand-in for the Freshchat SDK's notification settings (see Freshchat.java).
 */
package com.freshchat.consumer.sdk;

/**
 * Records sound, icons and priority; each setter returns this, so calls chain.
 */
public class FreshchatNotificationConfig {

    private boolean soundEnabled;
    private int smallIcon;
    private int largeIcon;
    private int priority;

    public FreshchatNotificationConfig setNotificationSoundEnabled(boolean enabled) {
        this.soundEnabled = enabled;
        return this;
    }

    public FreshchatNotificationConfig setSmallIcon(int icon) {
        this.smallIcon = icon;
        return this;
    }

    public FreshchatNotificationConfig setLargeIcon(int icon) {
        this.largeIcon = icon;
        return this;
    }

    public FreshchatNotificationConfig setPriority(int priority) {
        this.priority = priority;
        return this;
    }
}
