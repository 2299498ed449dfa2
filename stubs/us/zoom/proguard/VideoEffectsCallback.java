/*
 * Stand-in for the meeting SDK's video-effects listener: the avatar and face-makeup download
 * events that ZmConfVideoEffectsCallbackDataSource passes on.
 */
package us.zoom.proguard;

public interface VideoEffectsCallback {
    void onCustom3DAvatarAllElementsInAvatarDownloaded(boolean bSuccess, int avatarID, int layerID);

    void onCustom3DAvatarAllElementsInDefaultComponentDownloaded(boolean bSuccess);

    void onCustom3DAvatarElementDownloaded(boolean bSuccess, int avatarID, int elementID, int componentID);

    void onFaceMakeupDataDownloaded(boolean bSuccess, int dataType, int makeupID, int subID);
}
