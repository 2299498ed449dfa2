/*
 * Stand-in for the meeting SDK's legacy draft model: the JSON form in which older clients stored a
 * draft, read by DraftBean through Gson.
 */
package com.belrozo.msgapp.model;

import com.belrozo.videobox.ptapp.ZMsgProtos.FontStyleItem;

import java.util.LinkedHashMap;
import java.util.List;

import us.zoom.proguard.ChatAppMsgPres;
import us.zoom.proguard.SelfEmojiInfo;
import us.zoom.proguard.TextSpan;

public class DraftBeanLegacy {
    String label;
    long draftTime;
    boolean isFromPhotoAlbum;
    List<TextSpan> spans;
    LinkedHashMap<String, SelfEmojiInfo> selfEmojiLinkedHashMap;
    List<ChatAppMsgPres> chatAppMsgPres;
    List<FontStyleItem> fontStyle;

    public long getDraftTime() {
        return draftTime;
    }

    public boolean isFromPhotoAlbum() {
        return isFromPhotoAlbum;
    }

    public List<TextSpan> getSpans() {
        return spans;
    }

    public List<FontStyleItem> getFontStyle() {
        return fontStyle;
    }
}
