/*
 * Stand-in for the Freshchat support-chat SDK (not served by any registry): it keeps what the app
 * hands it (configuration, user, user properties, notification settings, push token) for the one
 * app process; the chat service itself is not rebuilt.
 */
package com.freshchat.consumer.sdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import com.freshchat.consumer.sdk.exception.MethodNotAllowedException;

public class Freshchat {

    private static Freshchat instance;

    private FreshchatConfig config;
    private FreshchatUser user = new FreshchatUser();
    private final Map<String, String> userProperties = new HashMap<>();
    private FreshchatNotificationConfig notificationConfig;
    private String pushToken;

    public static synchronized Freshchat getInstance(Context context) {
        if (instance == null) {
            instance = new Freshchat();
        }
        return instance;
    }

    public void init(FreshchatConfig config) {
        this.config = config;
    }

    public FreshchatUser getUser() {
        return user;
    }

    public Freshchat setUser(FreshchatUser user) throws MethodNotAllowedException {
        if (config == null) {
            throw new MethodNotAllowedException("Freshchat is not initialised");
        }
        this.user = user;
        return this;
    }

    public void setUserProperties(Map<String, String> properties) throws MethodNotAllowedException {
        if (config == null) {
            throw new MethodNotAllowedException("Freshchat is not initialised");
        }
        userProperties.putAll(properties);
    }

    public void setNotificationConfig(FreshchatNotificationConfig notificationConfig) {
        this.notificationConfig = notificationConfig;
    }

    public void setPushRegistrationToken(String token) {
        this.pushToken = token;
    }
}
