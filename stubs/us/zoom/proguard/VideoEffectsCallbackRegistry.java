/*
 * Stand-in for the meeting SDK's registry contract for video-effects listeners, implemented by
 * ZmConfVideoEffectsCallbackDataSource.
 */
package us.zoom.proguard;

public interface VideoEffectsCallbackRegistry {
    void registerVECallback(VideoEffectsCallback callback);

    void unregisterVECallback(VideoEffectsCallback callback);
}
