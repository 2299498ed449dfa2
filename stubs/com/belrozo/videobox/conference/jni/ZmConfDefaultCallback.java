/*
 * Stand-in for the meeting SDK's conference callback singleton. The SDK's native conference layer
 * calls its event methods; it hands each event on to the outer listeners registered here. Only
 * the video-effects download events that a registered listener handles are delivered.
 */
package com.belrozo.videobox.conference.jni;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ZmConfDefaultCallback {
    private static final ZmConfDefaultCallback INSTANCE = new ZmConfDefaultCallback();
    private final List<IZmConfCallback> outerListeners = new CopyOnWriteArrayList<>();

    private ZmConfDefaultCallback() {
    }

    public static ZmConfDefaultCallback getInstance() {
        return INSTANCE;
    }

    public void registerOuterListener(IZmConfCallback listener) {
        if (!outerListeners.contains(listener)) {
            outerListeners.add(listener);
        }
    }

    public void unregisterOuterListener(IZmConfCallback listener) {
        outerListeners.remove(listener);
    }

    public void onCustom3DAvatarAllElementsInAvatarDownloaded(boolean bSuccess, int avatarID, int layerID) {
        for (IZmConfCallback listener : outerListeners) {
            listener.onCustom3DAvatarAllElementsInAvatarDownloaded(bSuccess, avatarID, layerID);
        }
    }

    public void onCustom3DAvatarAllElementsInDefaultComponentDownloaded(boolean bSuccess) {
        for (IZmConfCallback listener : outerListeners) {
            listener.onCustom3DAvatarAllElementsInDefaultComponentDownloaded(bSuccess);
        }
    }

    public void onCustom3DAvatarElementDownloaded(boolean bSuccess, int avatarID, int elementID, int componentID) {
        for (IZmConfCallback listener : outerListeners) {
            listener.onCustom3DAvatarElementDownloaded(bSuccess, avatarID, elementID, componentID);
        }
    }

    public void onFaceMakeupDataDownloaded(boolean bSuccess, int dataType, int makeupID, int subID) {
        for (IZmConfCallback listener : outerListeners) {
            listener.onFaceMakeupDataDownloaded(bSuccess, dataType, makeupID, subID);
        }
    }
}
