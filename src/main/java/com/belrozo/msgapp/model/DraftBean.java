/*
 * Holds a chat message draft: its text label, a timestamp, text spans, custom emoji, font style
 * items and chat app presentations. The two static buildDraftBean methods turn a stored draft
 * string into a bean. They either keep it as plain text or, for legacy drafts that contain braces,
 * parse it as JSON into DraftBeanLegacy and copy its fields across. Callers compare drafts with
 * isSame and ask isValid whether anything is worth keeping. The font style and emoji getters hand
 * out an empty collection rather than null.
 */
package com.belrozo.msgapp.model;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.belrozo.videobox.ptapp.ZMsgProtos.DraftItemInfo;
import com.belrozo.videobox.ptapp.ZMsgProtos.FontStyleItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Pattern;

import us.zoom.proguard.TextUtils2;
import us.zoom.proguard.SelfEmojiInfo;
import us.zoom.proguard.ChatAppMsgPres;
import us.zoom.proguard.TextSpan;
import us.zoom.proguard.DraftUtils;

public class DraftBean {
    private List<ChatAppMsgPres> chatAppMsgPres;
    /**
     * Null until setDraftId is called; after that it is never null, because empty input becomes an
     * empty string.
     */
    private String draftId = null;
    private long draftTime;
    private List<FontStyleItem> fontStyle;
    private boolean isFromPhotoAlbum;
    private String label;
    private LinkedHashMap<String, SelfEmojiInfo> selfEmojiLinkedHashMap;
    private List<TextSpan> spans;

    /**
     * Delegates with no chat app presentations, so getChatAppMsgPres returns null for beans built
     * this way.
     */
    public DraftBean(String label, long draftTime, boolean isFromPhotoAlbum, List<TextSpan> spans, LinkedHashMap<String, SelfEmojiInfo> selfEmojiLinkedHashMap) {
        this(label, draftTime, isFromPhotoAlbum, spans, selfEmojiLinkedHashMap, null);
        this.fontStyle = new ArrayList();
    }

    public DraftBean(String label, long draftTime, boolean isFromPhotoAlbum, List<TextSpan> spans, LinkedHashMap<String, SelfEmojiInfo> selfEmojiLinkedHashMap, List<ChatAppMsgPres> chatAppMsgPres) {
        // An empty span list is stored as null.
        if (spans != null && spans.size() <= 0) {
            spans = null;
        }
        this.label = label;
        this.draftTime = draftTime;
        this.isFromPhotoAlbum = isFromPhotoAlbum;
        this.spans = spans;
        this.selfEmojiLinkedHashMap = selfEmojiLinkedHashMap;
        this.chatAppMsgPres = chatAppMsgPres;
        this.fontStyle = new ArrayList();
    }

    /**
     * A null DraftItemInfo gives a null draft and time 0, so it takes the empty-draft branch and
     * yields an empty label with time 0. Otherwise the time comes from DraftUtils.pickTime over
     * the item's created, server created, server modified and last editing times.
     */
    public static DraftBean buildDraftBean(@Nullable DraftItemInfo draftItemInfo) {
        long draftTime;
        String draft = draftItemInfo != null ? draftItemInfo.getDraft() : null;
        if (draftItemInfo != null) {
            draftTime = DraftUtils.pickTime(draftItemInfo.getCreatedTime(), draftItemInfo.getServerCreatedTime(), draftItemInfo.getServerModifiedTime(), draftItemInfo.getLastEditingTime());
        } else {
            draftTime = 0;
        }
        if (TextUtils2.isEmpty(draft)) {
            return new DraftBean("", draftTime, false, new ArrayList(), new LinkedHashMap());
        }
        String normalizedDraft = TextUtils2.normalize(draft);
        // The text stays a plain label unless it has a '{' followed later on the same line by '}'
        // and the item is flagged legacy. For example, a legacy "hi {x}" is parsed as JSON, while
        // a non-legacy "hi {x}" or any "hi" is kept as text. draftItemInfo cannot be null here,
        // since a null item already returned above.
        if (!Pattern.compile("[{].*[}]").matcher(normalizedDraft).find() || !draftItemInfo.getIsLegacyDraft()) {
            return new DraftBean(normalizedDraft, draftTime, false, new ArrayList(), new LinkedHashMap());
        }
        try {
            DraftBeanLegacy draftBeanLegacy = (DraftBeanLegacy) new Gson().fromJson(normalizedDraft, DraftBeanLegacy.class);
            if (draftBeanLegacy != null) {
                // A parsed legacy draft takes its time, album flag, spans, emoji and presentations
                // from the JSON, not from the draftTime picked above; font style is copied
                // separately through setFontStyle.
                DraftBean draftBean = new DraftBean(draftBeanLegacy.label, draftBeanLegacy.getDraftTime(), draftBeanLegacy.isFromPhotoAlbum(), draftBeanLegacy.getSpans(), draftBeanLegacy.selfEmojiLinkedHashMap, draftBeanLegacy.chatAppMsgPres);
                draftBean.setFontStyle(draftBeanLegacy.getFontStyle());
                return draftBean;
            }
            return new DraftBean(normalizedDraft, draftTime, false, new ArrayList(), new LinkedHashMap());
        } catch (Exception e) {
            return new DraftBean(normalizedDraft, draftTime, false, new ArrayList(), new LinkedHashMap());
        }
    }

    @Nullable
    public List<ChatAppMsgPres> getChatAppMsgPres() {
        return this.chatAppMsgPres;
    }

    public String getDraftId() {
        return this.draftId;
    }

    public long getDraftTime() {
        return this.draftTime;
    }

    @Nullable
    public List<FontStyleItem> getFontStyle() {
        // A null field yields a new empty list that is not stored, so adding to it does not change
        // the bean.
        List<FontStyleItem> list = this.fontStyle;
        return list == null ? new ArrayList() : list;
    }

    public boolean getIsFromPhotoAlbum() {
        return this.isFromPhotoAlbum;
    }

    public String getLabel() {
        return this.label;
    }

    public LinkedHashMap<String, SelfEmojiInfo> getSelfEmojiLinkedHashMap() {
        LinkedHashMap<String, SelfEmojiInfo> linkedHashMap = this.selfEmojiLinkedHashMap;
        return linkedHashMap == null ? new LinkedHashMap<>() : linkedHashMap;
    }

    public List<TextSpan> getSpans() {
        return this.spans;
    }

    public boolean isFromPhotoAlbum() {
        return this.isFromPhotoAlbum;
    }

    /**
     * Compares only the label and, in order, the file paths of the font style items; time, spans,
     * emoji and presentations are ignored. A null font style list matches an empty one, and lists
     * of different length never match.
     */
    public boolean isSame(DraftBean draftBean) {
        if (draftBean == null) {
            return false;
        }
        if (!TextUtils2.isEqual(this.label, draftBean.label)) {
            return false;
        }
        if (this.fontStyle == null) {
            List<FontStyleItem> list = draftBean.fontStyle;
            return list == null || list.isEmpty();
        } else if (draftBean.fontStyle == null) {
            return this.fontStyle.isEmpty();
        } else {
            if (this.fontStyle.size() != draftBean.fontStyle.size()) {
                return false;
            }
            for (int i = 0; i < this.fontStyle.size(); i++) {
                if (!TextUtils2.isEqual(this.fontStyle.get(i).getFilePath(), draftBean.fontStyle.get(i).getFilePath())) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * A draft counts as valid if its label is non-empty, or any font style item has a type from
     * 1048576 to 549755813888 inclusive, or DraftUtils.isEmpty reports at least one chat app
     * presentation.
     */
    public boolean isValid() {
        if (!TextUtils2.isEmpty(this.label)) {
            return true;
        }
        List<FontStyleItem> list = this.fontStyle;
        if (list != null) {
            for (FontStyleItem item : list) {
                long type = item.getType();
                if (type >= 1048576 && type <= 549755813888L) {
                    return true;
                }
            }
        }
        return !DraftUtils.isEmpty((Collection) this.chatAppMsgPres);
    }

    public void setChatAppMsgPres(@Nullable List<ChatAppMsgPres> list) {
        this.chatAppMsgPres = list;
    }

    public void setDraftId(@Nullable String draftId) {
        // Input that TextUtils2.isEmpty treats as empty is stored as an empty string.
        if (TextUtils2.isEmpty(draftId)) {
            this.draftId = "";
        } else {
            this.draftId = draftId;
        }
    }

    public void setDraftTime(long draftTime) {
        this.draftTime = draftTime;
    }

    /**
     * Copies the items into the bean's own list rather than keeping the caller's list, so later
     * changes to that list do not leak in; null just clears.
     */
    public void setFontStyle(List<FontStyleItem> list) {
        if (this.fontStyle == null) {
            this.fontStyle = new ArrayList();
        }
        this.fontStyle.clear();
        if (list != null) {
            this.fontStyle.addAll(list);
        }
    }

    public void setFromPhotoAlbum(boolean isFromPhotoAlbum) {
        this.isFromPhotoAlbum = isFromPhotoAlbum;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setSpans(List<TextSpan> list) {
        this.spans = list;
    }

    /**
     * Makes the same choice as the DraftItemInfo overload, but the caller supplies the time and
     * the legacy flag, and the text is not normalized first.
     */
    public static DraftBean buildDraftBean(String draft, long draftTime, boolean isLegacyDraft) {
        if (TextUtils2.isEmpty(draft)) {
            return new DraftBean("", draftTime, false, new ArrayList(), new LinkedHashMap());
        }
        if (!Pattern.compile("[{].*[}]").matcher(draft).find() || !isLegacyDraft) {
            return new DraftBean(draft, draftTime, false, new ArrayList(), new LinkedHashMap());
        }
        try {
            DraftBeanLegacy draftBeanLegacy = (DraftBeanLegacy) new Gson().fromJson(draft, DraftBeanLegacy.class);
            if (draftBeanLegacy != null) {
                DraftBean draftBean = new DraftBean(draftBeanLegacy.label, draftBeanLegacy.getDraftTime(), draftBeanLegacy.isFromPhotoAlbum(), draftBeanLegacy.getSpans(), draftBeanLegacy.selfEmojiLinkedHashMap, draftBeanLegacy.chatAppMsgPres);
                draftBean.setFontStyle(draftBeanLegacy.getFontStyle());
                return draftBean;
            }
            return new DraftBean(draft, draftTime, false, new ArrayList(), new LinkedHashMap());
        } catch (Exception e) {
            return new DraftBean(draft, draftTime, false, new ArrayList(), new LinkedHashMap());
        }
    }
}
